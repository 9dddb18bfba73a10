/*
 * Answer to an advert request. It holds a WebGameAd at tag 10 and a WebGameEmbedAd at tag 11, both
 * nested TLV beans. Either one is null when unset, so callers check each one separately.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetWebGameAdResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private WebGameAd webGameAd;
    @TLVAttribute(tag = 11)
    private WebGameEmbedAd webGameEmbedAd;

    public WebGameAd getWebGameAd() { return webGameAd; }
    public void setWebGameAd(WebGameAd webGameAd) { this.webGameAd = webGameAd; }
    public WebGameEmbedAd getWebGameEmbedAd() { return webGameEmbedAd; }
    public void setWebGameEmbedAd(WebGameEmbedAd webGameEmbedAd) { this.webGameEmbedAd = webGameEmbedAd; }
}
