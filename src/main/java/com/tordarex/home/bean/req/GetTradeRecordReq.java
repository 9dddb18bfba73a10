/*
 * Asks for one page of trade records, paged by count and time rather than by the Page object of
 * PagedReq.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** lastItemId = records already received (0 first); endTime = the last received orderDate (0 first). */
public class GetTradeRecordReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String sessionid;
    /**
     * Example: after a first page of 20 records, the next request sends 20 here and sends the
     * orderDate of the twentieth record as endTime.
     */
    @TLVAttribute(tag = 11)
    private Integer lastItemId;
    @TLVAttribute(tag = 12)
    private Long startTime;
    /**
     * Milliseconds, the same unit as TradeRecord.orderDate, since its value is copied from there.
     */
    @TLVAttribute(tag = 13)
    private Long endTime;
    @TLVAttribute(tag = 14)
    private Integer protocolVer;

    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public Integer getLastItemId() { return lastItemId; }
    public void setLastItemId(Integer lastItemId) { this.lastItemId = lastItemId; }
    public Long getStartTime() { return startTime; }
    public void setStartTime(Long startTime) { this.startTime = startTime; }
    public Long getEndTime() { return endTime; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public Integer getProtocolVer() { return protocolVer; }
    public void setProtocolVer(Integer protocolVer) { this.protocolVer = protocolVer; }
}
