/*
 * Pages through trade records via GetTradeRecordNetSrc and counts how many have arrived. The count
 * lets the callback tell an empty history apart from an empty later page.
 */
package com.tordarex.home.datamgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.bean.TradeRecord;
import com.tordarex.home.bean.TradeRecordData;
import com.tordarex.home.bean.resp.GetTradeRecordResp;
import com.tordarex.home.net.GetTradeRecordNetSrc;

import java.util.List;

/**
 * The user's trade records, newest first, a page at a time.
 * cb (main thread): -1 + List&lt;TradeRecord&gt; (one page), -2 the user has no records, 403 network error or no session.
 */
public class GetTradeRecordMgr {
    private final GetTradeRecordNetSrc src = new GetTradeRecordNetSrc();
    /**
     * Running total across all pages; it alone decides between -2 and -1.
     */
    private int received;

    public GetTradeRecordMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        src.setListener((what, obj) -> handler.post(() -> {
            if (what != NetSourceListener.WHAT_SUCCESS) {
                cb.onBack(403, 0, 0, obj);
                return;
            }
            List<TradeRecord> page = ((TradeRecordData) obj).tradeRecords;
            received += page.size();
            // Example: a first page of 0 records gives -2. Pages of 20 and then 0 give -1 both
            // times, the second time with an empty list.
            cb.onBack(received == 0 ? -2 : -1, 0, 0, page);
        }));
    }

    /** As GetTradeRecordNetSrc.getTradeRecords(): -1 sent, -2 one was sent under 2 s ago, -3 no more pages. */
    public int getTradeRecord(Context ctx) {
        return src.getTradeRecords();
    }

    public boolean hasMoreTradeRecord() {
        GetTradeRecordResp last = src.getTradeRecordResp();
        // Before any answer, last is null and counts as more to come.
        return last == null || last.getIsLast() == 0;
    }
}
