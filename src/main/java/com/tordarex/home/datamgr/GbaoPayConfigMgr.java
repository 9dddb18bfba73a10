/*
 * Fetches the GbaoPayConfig and hands each answer to the callback on the main thread, with arg1
 * and arg2 at 0.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.GbaoPayConfigNetSrc;

/**
 * Whether G-bao may pay in this game.
 * cb (main thread): 100 + GbaoPayConfig, 110 network error or no GbaoPayConfig.
 */
public class GbaoPayConfigMgr {
    private final GbaoPayConfigNetSrc src = new GbaoPayConfigNetSrc();

    public GbaoPayConfigMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The code from the source passes through as it is; no mapping happens here.
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
    }

    public void request() {
        src.doRequest();
    }
}
