/*
 * Sends the certification form through VerifiedNetSrc and relays the answer to the callback on the
 * main thread, renumbering only the network-error code.
 */
package com.pelterel.account.ui.datamgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.VerifiedNetSrc;

/**
 * Submits a real-name certification. cb: 100 + UserAuthenData, 403 network error, 90030000 not
 * logged in (no or expired session).
 */
public class VerifiedDataMgr {
    private final DataManagerCallBack cb;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VerifiedDataMgr(DataManagerCallBack cb) {
        this.cb = cb;
    }

    public void verified(Context ctx, String userName, String realName, String cardNo, int certificateType) {
        VerifiedNetSrc src = new VerifiedNetSrc();
        // Only WHAT_NETERR is translated, to 403; every other what, success included, reaches cb
        // exactly as the source sent it.
        src.setListener((what, obj) -> handler.post(() ->
                cb.onBack(what == NetSourceListener.WHAT_NETERR ? 403 : what, 0, 0, obj)));
        src.verified(userName, realName, cardNo, certificateType);
    }
}
