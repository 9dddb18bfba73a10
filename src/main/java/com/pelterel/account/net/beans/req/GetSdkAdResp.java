/*
 * Returns the embedded adverts as a list of nested SdkAd beans at TLV tag 10. SdkAdInfoData can
 * carry that list on.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import java.util.List;

public class GetSdkAdResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private List<SdkAd> sdkAdList;

    public List<SdkAd> getSdkAdList() { return sdkAdList; }
    public void setSdkAdList(List<SdkAd> sdkAdList) { this.sdkAdList = sdkAdList; }
}
