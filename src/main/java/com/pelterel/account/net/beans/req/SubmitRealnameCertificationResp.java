/*
 * Result of a real-name submission, with authenStatus at tag 10 and the nested UserAuthen details
 * at tag 11. UserAuthenData exposes the same two values as public fields.
 */
package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.UserAuthen;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** authenStatus 1 = passed (becomes the user's realnameType). */
public class SubmitRealnameCertificationResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private Integer authenStatus;
    @TLVAttribute(tag = 11)
    private UserAuthen userAuthen;

    public Integer getAuthenStatus() { return authenStatus; }
    public void setAuthenStatus(Integer authenStatus) { this.authenStatus = authenStatus; }
    public UserAuthen getUserAuthen() { return userAuthen; }
    public void setUserAuthen(UserAuthen userAuthen) { this.userAuthen = userAuthen; }
}
