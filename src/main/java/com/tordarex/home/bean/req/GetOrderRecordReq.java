package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Page;

public class GetOrderRecordReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    @TLVAttribute(tag = 12)
    private Page page;
    @TLVAttribute(tag = 13)
    private Long endTime;
    @TLVAttribute(tag = 14)
    private Integer payResultType;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public Long getEndTime() { return endTime; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public Integer getPayResultType() { return payResultType; }
    public void setPayResultType(Integer payResultType) { this.payResultType = payResultType; }
}
