/*
 * Starts a new BindPhoneNetSrc for each bindPhone call and posts its (what, obj) result to cb on
 * the main thread, with arg1 and arg2 always 0.
 */
package com.pelterel.account.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.BindPhoneNetSrc;

/**
 * Binds a phone to the current user with an SMS code. cb: 100 + AbstractNetData (reponseCode 200 =
 * bound, else responseMsg says why), 110 network error, 90030000 not logged in.
 */
public class BindPhoneDataMgr {
    private final DataManagerCallBack cb;
    /**
     * Bound to the main looper when the manager is built. The manager can therefore be created on
     * any thread, and cb still runs on the main one.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BindPhoneDataMgr(DataManagerCallBack cb) {
        this.cb = cb;
    }

    public void bindPhone(String usercode, String phone, String authCode) {
        BindPhoneNetSrc src = new BindPhoneNetSrc();
        src.setListener((what, obj) -> handler.post(() -> cb.onBack(what, 0, 0, obj)));
        src.bindPhone(usercode, phone, authCode);
    }
}
