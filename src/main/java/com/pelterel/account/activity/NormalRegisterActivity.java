/*
 * Checks a name and password typed into the register form, sends them to the server and, on
 * success, stores the new account. doRegister validates the input and listen shows a wait dialog
 * and hooks the request's listener. onResult then runs on the main thread to dismiss the dialog
 * and either call onDone or show a toast. Subclasses reuse this pipeline by overriding layoutName,
 * doRegister and onDone. They must set pwd and loginStr before the request, because onDone reads
 * them.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.net.datasource.register.RegisterNetSource;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * Registration with a chosen name and password. On success the account is stored and the screen
 * returns RESULT_OK with RegisterOptionActivity.USERNAME_KEY.
 */
public class NormalRegisterActivity extends JLSDKRootActivity {
    /**
     * Bound to the main looper, so onResult, which touches dialogs, toasts and finish, runs on the
     * UI thread whatever thread the listener is called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    protected String pwd;
    protected String loginStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved through layoutName, so a subclass's layout is inflated here, before that
        // subclass's onCreate looks up views in it.
        setContentView(ResourceUtil.getLayoutResIDByName(this, layoutName()));
    }

    protected String layoutName() {
        return "jolo_activity_normal_register";
    }

    protected View view(String id) {
        return findViewById(ResourceUtil.getIdResIDByName(this, id));
    }

    protected String text(String id) {
        // The text is trimmed, so a field holding only spaces reads as empty and surrounding
        // spaces never reach the length checks or the server.
        return ((TextView) view(id)).getText().toString().trim();
    }

    protected void toast(String name) {
        ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, name));
    }

    /** Reads the password and its confirmation; false (after a toast) when they are unusable. */
    protected boolean readPwd() {
        pwd = text("register_pwd_et");
        // The length is checked after trimming, so " 12345 " counts as 5 characters and fails. The
        // confirmation is compared only once the length passes, so only one toast shows.
        if (pwd.length() < 6) {
            toast("jolo_login_toast_pwd_input_error");
        } else if (!pwd.equals(text("register_pwd2_et"))) {
            toast("jolo_register_pwd_not_same");
        } else {
            return true;
        }
        return false;
    }

    public void doRegister(View v) {
        loginStr = text("register_name_et");
        // Same six-character minimum as the password. A short name stops here, before the password
        // is read, so only the name toast appears.
        if (loginStr.length() < 6) {
            toast("jolo_login_toast_uname_input_error");
        } else if (readPwd()) {
            RegisterNetSource src = new RegisterNetSource(loginStr, pwd);
            src.setGameCode(JoloAccoutUtil.getGameCode());
            // The listener is installed before doRequest, so it is already in place when an answer
            // comes back.
            listen(src);
            src.doRequest();
        }
    }

    /** Shows the waiting dialog and routes the source's answer to onResult on the main thread. */
    protected <T extends AbstractNetData> void listen(AbstractNetSource<T, ?, ?> src) {
        CustomWaitingDialog.showWaitDlg(this);
        src.setListener((what, obj) -> handler.post(() -> onResult(what, obj)));
    }

    private void onResult(int what, Object obj) {
        CustomWaitingDialog.dismissWaitDlg();
        if (what != NetSourceListener.WHAT_SUCCESS) {
            toast("jolo_toast_net_error");
            return;
        }
        AbstractNetData data = (AbstractNetData) obj;
        // Codes with their own meaning map to localized toasts; any other code shows the server's
        // own responseMsg.
        if (data.reponseCode == AbstractNetData.RESPONSE_CODE_SUCCESS) {
            onDone(data);
        } else if (data.reponseCode == RegisterData.RESPONSE_CODE_UNAME_EXIST) {
            toast("jolo_register_toast_uname_exist");
        } else if (data.reponseCode == RegisterData.RESPONSE_CODE_PHONE_EXIST) {
            toast("jolo_register_toast_phone_exist");
        } else {
            ToastUtils.showToast(this, data.responseMsg);
        }
    }

    protected void onDone(AbstractNetData data) {
        RegisterData reg = (RegisterData) data;
        // The typed password is put on the returned user so it is stored with the account.
        // updateCurUserInfo is given flag 0 and the typed name as the login string.
        reg.user.password = pwd;
        JoloAccoutUtil.updateCurUserInfo(reg.user, 0, loginStr);
        // The caller receives the server's userName, not the typed loginStr.
        setResult(RESULT_OK, new Intent().putExtra(RegisterOptionActivity.USERNAME_KEY, reg.user.userName));
        finish();
    }
}
