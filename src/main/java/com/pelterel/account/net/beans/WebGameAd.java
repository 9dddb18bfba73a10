/*
 * Describes one advert as a nested TLV bean with tags 1 to 6. It arrives inside GetWebGameAdResp
 * at tag 10 and is held by SdkAdvInfo. The type and link type are Short boxes, so a missing value
 * reads as null, not 0.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Login advert: adType 2 = image, else text; adLinkType 1 = no link, 2 = ticket centre, else web link. */
public class WebGameAd {
    @TLVAttribute(tag = 1)
    private Short adType;
    @TLVAttribute(tag = 2)
    private Short adLinkType;
    @TLVAttribute(tag = 3)
    private String adImgUrl;
    @TLVAttribute(tag = 4)
    private String adTitle;
    @TLVAttribute(tag = 5)
    private String adContent;
    /**
     * Read together with adLinkType. The bean itself does not check that the two agree.
     */
    @TLVAttribute(tag = 6)
    private String adLinkUrl;

    public Short getAdType() { return adType; }
    public void setAdType(Short adType) { this.adType = adType; }
    public Short getAdLinkType() { return adLinkType; }
    public void setAdLinkType(Short adLinkType) { this.adLinkType = adLinkType; }
    public String getAdImgUrl() { return adImgUrl; }
    public void setAdImgUrl(String adImgUrl) { this.adImgUrl = adImgUrl; }
    public String getAdTitle() { return adTitle; }
    public void setAdTitle(String adTitle) { this.adTitle = adTitle; }
    public String getAdContent() { return adContent; }
    public void setAdContent(String adContent) { this.adContent = adContent; }
    public String getAdLinkUrl() { return adLinkUrl; }
    public void setAdLinkUrl(String adLinkUrl) { this.adLinkUrl = adLinkUrl; }
}
