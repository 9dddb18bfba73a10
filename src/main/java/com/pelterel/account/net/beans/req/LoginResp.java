/*
 * Decoded reply to a login. LoginNetSrc.parseResp joins user and sessionid into a UserBean and
 * URL-decodes both signatures into LoginData. RegistPhoneResp and RegistResp extend this class,
 * continuing at tags 14 to 16 after these 10 to 13.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** A sign-in answer: the user, a new session and the game signatures (URL-encoded). */
public class LoginResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private User user;
    /**
     * The session id is kept apart from User and joined to it only in UserBean.convertUser.
     */
    @TLVAttribute(tag = 11)
    private String sessionid;
    @TLVAttribute(tag = 12)
    private String gameSignature;
    @TLVAttribute(tag = 13)
    private String gameSignatureInfo;

    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getGameSignature() { return gameSignature; }
    public void setGameSignature(String gameSignature) { this.gameSignature = gameSignature; }
    public String getGameSignatureInfo() { return gameSignatureInfo; }
    public void setGameSignatureInfo(String gameSignatureInfo) { this.gameSignatureInfo = gameSignatureInfo; }
}
