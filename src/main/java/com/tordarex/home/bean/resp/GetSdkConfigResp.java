/*
 * Answer to GetSdkConfigReq. SdkConfigMgr reports 100 with this SdkConfig, or 110 when it is
 * missing.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.SdkConfig;

public class GetSdkConfigResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private SdkConfig sdkConfig;

    public SdkConfig getSdkConfig() { return sdkConfig; }
    public void setSdkConfig(SdkConfig sdkConfig) { this.sdkConfig = sdkConfig; }
}
