/*
 * Body of LoginNetSrc's request. getRequest fills username, password and gameCode at TLV tags 10
 * to 12.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Name (or bound phone) and the plain password; the server hashes it with the user's salt. */
public class LoginReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String username;
    @TLVAttribute(tag = 11)
    private String password;
    /**
     * Every request bean in this package starts its own fields at tag 10, and this one ends at 12.
     */
    @TLVAttribute(tag = 12)
    private String gameCode;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
}
