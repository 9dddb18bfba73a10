/*
 * Answer to GetForceUpdateConfigReq. GameUpdateMgr reports 110 when this holds no
 * SdkForceUpdateConfig, and otherwise 100 with it.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.SdkForceUpdateConfig;

public class GetForceUpdateConfigResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private SdkForceUpdateConfig forceUpdateConfig;

    public SdkForceUpdateConfig getForceUpdateConfig() { return forceUpdateConfig; }
    public void setForceUpdateConfig(SdkForceUpdateConfig forceUpdateConfig) { this.forceUpdateConfig = forceUpdateConfig; }
}
