/*
 * Starts a new FetchAuthCodeNetSrc for each call and posts its (what, obj) result through a
 * main-looper Handler. cb therefore always runs on the main thread, with arg1 and arg2 as 0.
 */
package com.pelterel.account.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.FetchAuthCodeNetSrc;

/**
 * Asks the server to send an SMS code. cb: 100 + AbstractNetData (reponseCode 200 = sent), any
 * other what = failure.
 */
public class FetchAuthCodeDataMgr {
    private final DataManagerCallBack cb;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FetchAuthCodeDataMgr(DataManagerCallBack cb) {
        this.cb = cb;
    }

    public void fetchAuthCode(int authType, String phone) {
        FetchAuthCodeNetSrc src = new FetchAuthCodeNetSrc();
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
        src.fetchAuthCode(authType, phone);
    }
}
