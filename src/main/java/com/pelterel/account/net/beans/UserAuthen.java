/*
 * Nested bean with birthday at tag 1 and oversea at tag 2. SubmitRealnameCertificationResp carries
 * it at tag 11, and UserAuthenData passes it on.
 */
package com.pelterel.account.net.beans;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Real-name result details. */
public class UserAuthen {
    @TLVAttribute(tag = 1)
    private String birthday;
    @TLVAttribute(tag = 2)
    private Integer oversea;

    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public Integer getOversea() { return oversea; }
    public void setOversea(Integer oversea) { this.oversea = oversea; }
}
