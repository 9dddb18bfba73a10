/*
 * Answer to GetGbaoPayConfigReq. GbaoPayConfigMgr passes on the GbaoPayConfig with 100, or reports
 * 110 when it is absent.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GbaoPayConfig;

public class GetGbaoPayConfigResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private GbaoPayConfig gbaoPayConfig;

    public GbaoPayConfig getGbaoPayConfig() { return gbaoPayConfig; }
    public void setGbaoPayConfig(GbaoPayConfig gbaoPayConfig) { this.gbaoPayConfig = gbaoPayConfig; }
}
