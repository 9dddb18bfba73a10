/*
 * Its tags continue at 14 and 15 after LoginResp's 10 to 13, so every tag stays unique within the
 * one encoded object. RegistResp then continues at 16.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** A sign-in answer (user, session, signatures) plus the SMS content and port of a registration. */
public class RegistPhoneResp extends LoginResp {
    @TLVAttribute(tag = 14)
    private String smContent;
    @TLVAttribute(tag = 15)
    private String smsPort;

    public String getSmContent() { return smContent; }
    public void setSmContent(String smContent) { this.smContent = smContent; }
    public String getSmsPort() { return smsPort; }
    public void setSmsPort(String smsPort) { this.smsPort = smsPort; }
}
