/*
 * Request to cancel an order, sent with the game code and session. The matching CancelOrderResp
 * adds no fields.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class CancelOrderReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    /**
     * The order to cancel. Only tag 12 travels, so renaming the field changes nothing on the wire.
     */
    @TLVAttribute(tag = 12)
    private String joloOrderId;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getJoloOrderId() { return joloOrderId; }
    public void setJoloOrderId(String joloOrderId) { this.joloOrderId = joloOrderId; }
}
