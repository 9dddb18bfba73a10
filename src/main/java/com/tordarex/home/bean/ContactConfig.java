/*
 * Holds the customer contact details sent by the server, with each field under its own tag.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Customer contact; contactType 1 QQ, 2 WeChat. */
public class ContactConfig extends AbstractNetData {
    @TLVAttribute(tag = 1)
    private String phone;
    @TLVAttribute(tag = 2)
    private String qq;
    @TLVAttribute(tag = 3)
    private String wechat;
    @TLVAttribute(tag = 4)
    private Short contactType;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getWechat() { return wechat; }
    public void setWechat(String wechat) { this.wechat = wechat; }
    public Short getContactType() { return contactType; }
    public void setContactType(Short contactType) { this.contactType = contactType; }
}
