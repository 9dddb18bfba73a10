package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Page;

public class GetMyGameTicketReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    @TLVAttribute(tag = 12)
    private Page page;
    @TLVAttribute(tag = 13)
    private Byte ticketReqType;
    @TLVAttribute(tag = 14)
    private Byte reqType;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public Byte getTicketReqType() { return ticketReqType; }
    public void setTicketReqType(Byte ticketReqType) { this.ticketReqType = ticketReqType; }
    public Byte getReqType() { return reqType; }
    public void setReqType(Byte reqType) { this.reqType = reqType; }
}
