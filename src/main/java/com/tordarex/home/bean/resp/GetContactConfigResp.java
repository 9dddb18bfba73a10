/*
 * Answer to GetContactConfigReq. ContactConfigMgr passes on its ContactConfig, and the callback
 * gets 110 when it is missing.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.ContactConfig;

public class GetContactConfigResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private ContactConfig contactConfig;

    public ContactConfig getContactConfig() { return contactConfig; }
    public void setContactConfig(ContactConfig contactConfig) { this.contactConfig = contactConfig; }
}
