/*
 * Returns two strings, phone at TLV tag 10 and qqGroup at tag 11, on top of the BaseResp fields.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetWebGameBasicResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private String phone;
    @TLVAttribute(tag = 11)
    private String qqGroup;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getQqGroup() { return qqGroup; }
    public void setQqGroup(String qqGroup) { this.qqGroup = qqGroup; }
}
