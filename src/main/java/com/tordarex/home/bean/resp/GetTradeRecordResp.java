/*
 * One page of trade records, answering GetTradeRecordReq.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.TradeRecord;
import java.util.List;

/** isLast 1 = no records after these, 0 = more. */
public class GetTradeRecordResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private List<TradeRecord> tradeRecord;
    /**
     * GetTradeRecordMgr.hasMoreTradeRecord() reads this value: 0 means more pages remain, and any
     * other value ends paging.
     */
    @TLVAttribute(tag = 11)
    private Short isLast;

    public List<TradeRecord> getTradeRecord() { return tradeRecord; }
    public void setTradeRecord(List<TradeRecord> tradeRecord) { this.tradeRecord = tradeRecord; }
    public Short getIsLast() { return isLast; }
    public void setIsLast(Short isLast) { this.isLast = isLast; }
}
