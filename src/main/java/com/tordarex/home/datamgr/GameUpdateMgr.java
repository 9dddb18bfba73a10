/*
 * Fetches the forced-update config and forwards each answer, with its code unchanged, to the
 * callback on the main thread.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.GameUpdateNetSrc;

/**
 * The game's forced-update config (version, size, tooltip, download URL).
 * cb (main thread): 100 + SdkForceUpdateConfig, 110 network error or no SdkForceUpdateConfig.
 */
public class GameUpdateMgr {
    private final GameUpdateNetSrc src = new GameUpdateNetSrc();

    public GameUpdateMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The listener is set once, in the constructor, so request() works any time after
        // construction and may be called again.
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
    }

    public void request() {
        src.doRequest();
    }
}
