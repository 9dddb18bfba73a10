/*
 * Extends the registration answer by one more tag, 16, after the tags 14 and 15 of
 * RegistPhoneResp.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** password: the generated password of a fast registration, shown to the user. */
public class RegistResp extends RegistPhoneResp {
    @TLVAttribute(tag = 16)
    private String password;

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
