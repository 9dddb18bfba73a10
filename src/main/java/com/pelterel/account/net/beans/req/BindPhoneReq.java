/*
 * Request body for binding a phone. It sends the SMS code, the phone, the code's type and the game
 * code at TLV tags 10 to 13.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class BindPhoneReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String authCode;
    @TLVAttribute(tag = 11)
    private String bindphone;
    /**
     * Integer box, so it stays null rather than 0 when the caller does not set it.
     */
    @TLVAttribute(tag = 12)
    private Integer authCodeType;
    /**
     * The game code is a separate field here, next to the phone and code, rather than being part
     * of a nested User.
     */
    @TLVAttribute(tag = 13)
    private String gameCode;

    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public String getBindphone() { return bindphone; }
    public void setBindphone(String bindphone) { this.bindphone = bindphone; }
    public Integer getAuthCodeType() { return authCodeType; }
    public void setAuthCodeType(Integer authCodeType) { this.authCodeType = authCodeType; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
}
