/*
 * Registers by phone. It sends an SMS code with its type, the game code, and the new account as a
 * nested User at TLV tags 10 to 13.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class RegistPhoneReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String authCode;
    @TLVAttribute(tag = 11)
    private Integer authCodeType;
    @TLVAttribute(tag = 12)
    private String gameCode;
    /**
     * This bean does not check which User fields are filled. Everything set on the nested User is
     * carried as given.
     */
    @TLVAttribute(tag = 13)
    private User user;

    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public Integer getAuthCodeType() { return authCodeType; }
    public void setAuthCodeType(Integer authCodeType) { this.authCodeType = authCodeType; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
}
