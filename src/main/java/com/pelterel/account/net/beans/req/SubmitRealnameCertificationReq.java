/*
 * Submits a real-name check for username. It sends the real name, a card number with its
 * certificateType, and the current sessionid at TLV tags 10 to 14.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class SubmitRealnameCertificationReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String username;
    @TLVAttribute(tag = 11)
    private String realname;
    @TLVAttribute(tag = 12)
    private String cardno;
    /**
     * Short box, so it stays null when no certificate type is set.
     */
    @TLVAttribute(tag = 13)
    private Short certificateType;
    /**
     * The session id travels inside the body as a field, separate from the shared headers that
     * NetSourceTask adds.
     */
    @TLVAttribute(tag = 14)
    private String sessionid;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getCardno() { return cardno; }
    public void setCardno(String cardno) { this.cardno = cardno; }
    public Short getCertificateType() { return certificateType; }
    public void setCertificateType(Short certificateType) { this.certificateType = certificateType; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
}
