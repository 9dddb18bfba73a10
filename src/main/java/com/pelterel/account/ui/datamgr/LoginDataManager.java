/*
 * Sends one login request per call and hands every answer, success or not, to the callback on the
 * main thread, after copying the typed password into the returned user.
 */
package com.pelterel.account.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.LoginNetSrc;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.datasource.login.LoginData;

/**
 * Name/password login. cb: 100 + LoginData (its reponseCode says whether the server accepted it),
 * 110 network error, 90030000 session expiry.
 */
public class LoginDataManager {
    private final DataManagerCallBack cb;
    /**
     * Bound to the main looper, so cb always runs on the UI thread, whatever thread the network
     * listener uses.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LoginDataManager(DataManagerCallBack cb) {
        this.cb = cb;
    }

    public void doLogin(String name, final String pwd) {
        LoginNetSrc src = new LoginNetSrc();
        src.setLoginInfo(name, pwd);
        src.setListener((what, obj) -> handler.post(() -> {
            LoginData data = what == NetSourceListener.WHAT_SUCCESS ? (LoginData) obj : null;
            if (data != null && data.user != null) {
                // Kept with the user so the account store can remember it.
                data.user.password = pwd;
            }
            // what and obj are passed through unchanged; arg1 and arg2 are always 0.
            cb.onBack(what, 0, 0, obj);
        }));
        src.doRequest();
    }

    /** Login with the password stored for a remembered account. */
    public void doRememberPwdLogin(String loginStr, String storedPwd) {
        doLogin(loginStr, storedPwd);
    }
}
