/*
 * Asks for an SMS code to be sent, with the purpose in authCodeType at tag 10 and the target phone
 * in bindphone at tag 11.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** authCodeType: 1 register, 2 bind, 3 reset password. */
public class GetAuthCodeReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private Integer authCodeType;
    @TLVAttribute(tag = 11)
    private String bindphone;

    public Integer getAuthCodeType() { return authCodeType; }
    public void setAuthCodeType(Integer authCodeType) { this.authCodeType = authCodeType; }
    public String getBindphone() { return bindphone; }
    public void setBindphone(String bindphone) { this.bindphone = bindphone; }
}
