/*
 * Groups six ticket-centre net sources behind one callback. Each source gets its own listener from
 * listener(), which tags every answer with a source constant and posts it to the main thread, so
 * cb tells the sources apart by arg1. Callers fire requests directly on the public source fields,
 * and the manager keeps no state of its own beyond the Handler and cb.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.MyTicketNetSrc;
import com.tordarex.home.net.TicketBuyChanceNetSrc;
import com.tordarex.home.net.TicketNetSrc;
import com.tordarex.home.net.TicketReceivedNetSrc;
import com.tordarex.home.net.TicketStoreNetSrc;
import com.tordarex.home.net.TicketUnavailableGameListNetSrc;

/**
 * The ticket centre's sources. Each answer reaches cb.onBack(what, source, 0, obj) on the main
 * thread: what 100 = result (check its reponseCode), 110 = network error, 90030000 = session out;
 * source is one of the constants below.
 */
public class TicketCenterMgr {
    /**
     * Passed to cb as arg1. Adding a source needs a new constant here and a setListener call in
     * the constructor.
     */
    public static final int STORE = 1, BUY = 2, COUPONS = 3, RECEIVE = 4, TICKETS = 5, UNAVAILABLE = 6;

    public final TicketStoreNetSrc store = new TicketStoreNetSrc();
    public final TicketBuyChanceNetSrc buy = new TicketBuyChanceNetSrc();
    public final MyTicketNetSrc coupons = new MyTicketNetSrc();
    public final TicketReceivedNetSrc receive = new TicketReceivedNetSrc();
    public final TicketNetSrc tickets = new TicketNetSrc();
    public final TicketUnavailableGameListNetSrc unavailable = new TicketUnavailableGameListNetSrc();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DataManagerCallBack cb;

    public TicketCenterMgr(DataManagerCallBack cb) {
        this.cb = cb;
        store.setListener(listener(STORE));
        buy.setListener(listener(BUY));
        coupons.setListener(listener(COUPONS));
        receive.setListener(listener(RECEIVE));
        tickets.setListener(listener(TICKETS));
        unavailable.setListener(listener(UNAVAILABLE));
    }

    private <T> NetSourceListener<T> listener(final int source) {
        // The source is captured per listener, so the six lambdas share one Handler and one cb but
        // each reports its own constant.
        return (what, obj) -> handler.post(() -> cb.onBack(what, source, 0, obj));
    }
}
