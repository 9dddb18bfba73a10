/*
 * Holds the SDK display settings from the server: a mark name and image, two page URLs, four float
 * image URLs and a download flag.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class SdkConfig extends AbstractNetData {
    /**
     * Tags run 1 to 9 in declaration order, and the encoder writes them exactly as given without
     * checking for repeats.
     */
    @TLVAttribute(tag = 1)
    private String markName;
    /**
     * Every String field costs an 8-byte header plus its UTF-8 byte count when set, and nothing
     * when null.
     */
    @TLVAttribute(tag = 2)
    private String markImgUrl;
    @TLVAttribute(tag = 3)
    private String useProtocolUrl;
    @TLVAttribute(tag = 4)
    private String questionUrl;
    @TLVAttribute(tag = 5)
    private String floatImgLightUrl;
    /**
     * The four float image URLs are separate entries and each can be left out on its own.
     */
    @TLVAttribute(tag = 6)
    private String floatImgDarkUrl;
    @TLVAttribute(tag = 7)
    private String floatImgLeftUrl;
    @TLVAttribute(tag = 8)
    private String floatImgRightUrl;
    /**
     * 1 byte in the encoder. Example: with only markName "ab" and this field set, the encoding
     * holds a 10-byte entry and a 9-byte entry, 19 bytes plus any inherited fields.
     */
    @TLVAttribute(tag = 9)
    private Byte apkDownloadValid;

    public String getMarkName() { return markName; }
    public void setMarkName(String markName) { this.markName = markName; }
    public String getMarkImgUrl() { return markImgUrl; }
    public void setMarkImgUrl(String markImgUrl) { this.markImgUrl = markImgUrl; }
    public String getUseProtocolUrl() { return useProtocolUrl; }
    public void setUseProtocolUrl(String useProtocolUrl) { this.useProtocolUrl = useProtocolUrl; }
    public String getQuestionUrl() { return questionUrl; }
    public void setQuestionUrl(String questionUrl) { this.questionUrl = questionUrl; }
    public String getFloatImgLightUrl() { return floatImgLightUrl; }
    public void setFloatImgLightUrl(String floatImgLightUrl) { this.floatImgLightUrl = floatImgLightUrl; }
    public String getFloatImgDarkUrl() { return floatImgDarkUrl; }
    public void setFloatImgDarkUrl(String floatImgDarkUrl) { this.floatImgDarkUrl = floatImgDarkUrl; }
    public String getFloatImgLeftUrl() { return floatImgLeftUrl; }
    public void setFloatImgLeftUrl(String floatImgLeftUrl) { this.floatImgLeftUrl = floatImgLeftUrl; }
    public String getFloatImgRightUrl() { return floatImgRightUrl; }
    public void setFloatImgRightUrl(String floatImgRightUrl) { this.floatImgRightUrl = floatImgRightUrl; }
    public Byte getApkDownloadValid() { return apkDownloadValid; }
    public void setApkDownloadValid(Byte apkDownloadValid) { this.apkDownloadValid = apkDownloadValid; }
}
