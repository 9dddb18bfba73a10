/*
 * Registration request with registType as a Short at tag 10, the new account as a nested User at
 * tag 11, and the game code at tag 12. Unlike RegistPhoneReq, it carries no SMS code.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class RegistReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private Short registType;
    @TLVAttribute(tag = 11)
    private User user;
    @TLVAttribute(tag = 12)
    private String gameCode;

    public Short getRegistType() { return registType; }
    public void setRegistType(Short registType) { this.registType = registType; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
}
