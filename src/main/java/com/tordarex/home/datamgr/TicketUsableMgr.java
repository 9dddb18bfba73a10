/*
 * Asks MyTicketNetSrc for coupons in the usable state and passes each answer, with what unchanged,
 * to the callback on the main thread.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.MyTicketNetSrc;

/**
 * The current user's usable coupons (first page). cb: 100 + CouponNumberData (totalNumber = all
 * usable ones), 110 network error, 90030000 session expiry.
 */
public class TicketUsableMgr {
    /** The coupon state MyTicketNetSrc sends for coupons not yet used. */
    private static final int USABLE = 1;
    private final MyTicketNetSrc src = new MyTicketNetSrc();

    public TicketUsableMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
    }

    public void request() {
        // Each call sends a fresh request with state 1 and asks only for the first page.
        src.request(USABLE);
    }
}
