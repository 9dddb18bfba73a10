/*
 * Resets a password by phone. It sends the SMS code and its type, the bound phone, the game code,
 * and the new password with a salt, at TLV tags 10 to 15.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class ResetPwdSdkReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String authCode;
    @TLVAttribute(tag = 11)
    private Integer authCodeType;
    @TLVAttribute(tag = 12)
    private String bindphone;
    @TLVAttribute(tag = 13)
    private String gameCode;
    /**
     * The password and salt are sent exactly as the caller sets them, and this bean does no
     * hashing. User has its own password and salt at tags 4 and 5.
     */
    @TLVAttribute(tag = 14)
    private String password;
    @TLVAttribute(tag = 15)
    private String salt;

    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public Integer getAuthCodeType() { return authCodeType; }
    public void setAuthCodeType(Integer authCodeType) { this.authCodeType = authCodeType; }
    public String getBindphone() { return bindphone; }
    public void setBindphone(String bindphone) { this.bindphone = bindphone; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getSalt() { return salt; }
    public void setSalt(String salt) { this.salt = salt; }
}
