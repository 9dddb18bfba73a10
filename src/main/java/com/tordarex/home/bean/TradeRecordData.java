/*
 * One page of TradeRecord. GetTradeRecordMgr calls size() on this list, so it must be non-null.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class TradeRecordData extends AbstractNetData {
    public List<TradeRecord> tradeRecords;
}
