/*
 * Fetches one game's contact config and delivers every answer to the callback on the main thread.
 */
package com.tordarex.home.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.tordarex.home.net.ContactConfigNetSrc;

/**
 * The game's customer-service contact (phone, QQ, WeChat).
 * cb (main thread): 100 + ContactConfig, 110 network error or no ContactConfig.
 */
public class ContactConfigMgr {
    private final ContactConfigNetSrc src = new ContactConfigNetSrc();

    public ContactConfigMgr(DataManagerCallBack cb) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting through a Handler on the main looper makes cb run on the UI thread, whatever
        // thread the source answers on. arg1 and arg2 are always 0.
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
    }

    public void request() {
        src.doRequest();
    }
}
