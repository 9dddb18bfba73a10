/*
 * Runs one fast-registration request per call, sets the game code before sending, and delivers the
 * answer to the callback on the main thread with the server-made password copied into the user.
 */
package com.pelterel.account.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.net.datasource.register.RegisterNetSource;
import com.pelterel.account.util.JoloAccoutUtil;

/**
 * Fast registration (registType 1): the server picks the name and a visible password. cb: 100 +
 * RegisterData, 110 network error, any other what with the server's message.
 */
public class RegisterDataManager {
    private final DataManagerCallBack cb;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RegisterDataManager(DataManagerCallBack cb) {
        this.cb = cb;
    }

    public void doRegisterAuto() {
        RegisterNetSource src = new RegisterNetSource((short) 1);
        // Set before doRequest so that the game code goes out with this request.
        src.setGameCode(JoloAccoutUtil.getGameCode());
        src.setListener((what, obj) -> handler.post(() -> {
            RegisterData data = what == NetSourceListener.WHAT_SUCCESS ? (RegisterData) obj : null;
            if (data != null && data.user != null) {
                // The account store keeps the password the server made for this account.
                data.user.password = data.visiblePassword;
            }
            // what and obj reach cb unchanged, failures included; arg1 and arg2 are always 0.
            cb.onBack(what, 0, 0, obj);
        }));
        src.doRequest();
    }
}
