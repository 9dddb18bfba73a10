/*
 * Request to buy a ticket for a game under a session. Like the other direct BaseReq subclasses
 * here, its own fields start at tag 10.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class BuyGameTicketReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    /**
     * Names the ticket to buy. The matching BuyGameTicketResp carries no fields beyond BaseResp.
     */
    @TLVAttribute(tag = 12)
    private String ticketCode;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getTicketCode() { return ticketCode; }
    public void setTicketCode(String ticketCode) { this.ticketCode = ticketCode; }
}
