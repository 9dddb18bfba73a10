/*
 * Result data that holds a WebGameAd and a WebGameEmbedAd, the same two bean types that
 * GetWebGameAdResp carries at tags 10 and 11.
 */
package com.pelterel.account.net.beans;

import com.pelterel.account.net.AbstractNetData;

public class SdkAdvInfo extends AbstractNetData {
    private WebGameAd webGameAd;
    private WebGameEmbedAd webGameEmbedAd;

    public WebGameAd getWebGameAd() { return webGameAd; }
    public void setWebGameAd(WebGameAd webGameAd) { this.webGameAd = webGameAd; }
    public WebGameEmbedAd getWebGameEmbedAd() { return webGameEmbedAd; }
    public void setWebGameEmbedAd(WebGameEmbedAd webGameEmbedAd) { this.webGameEmbedAd = webGameEmbedAd; }
}
