/*
 * Sign-in request for an outside account. It carries the account's id, name, e-mail and token,
 * plus the game code, at TLV tags 10 to 14. Its answer type, HtcLoginResp, adds nothing to
 * LoginResp.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class HtcLoginReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String accountId;
    @TLVAttribute(tag = 11)
    private String accountName;
    @TLVAttribute(tag = 12)
    private String appEmail;
    /**
     * The token is sent exactly as it was set. Nothing here checks it or refreshes it.
     */
    @TLVAttribute(tag = 13)
    private String appToken;
    @TLVAttribute(tag = 14)
    private String gameCode;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getAppEmail() { return appEmail; }
    public void setAppEmail(String appEmail) { this.appEmail = appEmail; }
    public String getAppToken() { return appToken; }
    public void setAppToken(String appToken) { this.appToken = appToken; }
    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
}
