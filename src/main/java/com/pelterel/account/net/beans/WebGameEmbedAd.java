/*
 * Holds the URL and title of an embedded advert page at TLV tags 1 and 2. GetWebGameAdResp carries
 * it at tag 11.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Embedded advert page, opened from the float-ball menu in AdvBannerActivity. */
public class WebGameEmbedAd {
    @TLVAttribute(tag = 1)
    private String adUrl;
    @TLVAttribute(tag = 2)
    private String adTitle;

    public String getAdUrl() { return adUrl; }
    public void setAdUrl(String adUrl) { this.adUrl = adUrl; }
    public String getAdTitle() { return adTitle; }
    public void setAdTitle(String adTitle) { this.adTitle = adTitle; }
}
