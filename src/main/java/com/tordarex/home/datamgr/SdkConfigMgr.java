/*
 * Fetches the SDK config and forwards each answer to the callback on the main thread, with what
 * unchanged and arg1 and arg2 at 0.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.SdkConfigNetSrc;

/**
 * The SDK config (mark, terms and question pages, float-ball images).
 * cb (main thread): 100 + SdkConfig, 110 network error or no SdkConfig.
 */
public class SdkConfigMgr {
    private final SdkConfigNetSrc src = new SdkConfigNetSrc();

    public SdkConfigMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The Handler is local; only the posting lambda keeps it reachable.
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
    }

    public void request() {
        src.doRequest();
    }
}
