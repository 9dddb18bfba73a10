/*
 * Reuses the register pipeline with a phone number as the login string plus an SMS code. Mode 1
 * registers through RegisterByPhoneNetSrc; mode 2 resets the password through ResetPwdNetSrc.
 * onCreate reads the mode after super has inflated the layout, then sets the title and binds
 * FetchAuthCodeUtil to the fetch button and code field; onDestroy frees it.
 */
package com.pelterel.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.RegisterByPhoneNetSrc;
import com.pelterel.account.net.ResetPwdNetSrc;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;

/**
 * Extra "auth_type": 1 registers by phone with an SMS code (result as NormalRegisterActivity);
 * 2 resets the password of the account bound to the phone.
 */
public class RegisterPhoneActivity extends NormalRegisterActivity {
    private int authType;
    private FetchAuthCodeUtil fetchAuthCodeUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the extra is absent. Any value other than 1 takes the reset path in
        // every branch below.
        authType = getIntent().getIntExtra("auth_type", 1);
        ((TextView) view("register_title_tv")).setText(ResourceUtil.getStringResIDByName(this,
                authType == 1 ? "jolo_register_phone_title" : "jolo_reset_pwd_title"));
        fetchAuthCodeUtil = new FetchAuthCodeUtil(this, (Button) view("register_fetch_btn"),
                (EditText) view("register_code_et"));
    }

    @Override
    protected String layoutName() {
        return "jolo_activity_register_phone";
    }

    public void fetchCode(View v) {
        // Code types: 1 register, 3 reset (the type the later request sends).
        fetchAuthCodeUtil.fetchAuthCode(authType == 1 ? 1 : 3, text("register_phone_et"));
    }

    @Override
    public void doRegister(View v) {
        // The phone number replaces the name and gets no length check here, but readPwd still
        // applies the password rules and shows their toasts.
        loginStr = text("register_phone_et");
        if (!readPwd()) {
            return;
        }
        if (authType == 1) {
            RegisterByPhoneNetSrc src = new RegisterByPhoneNetSrc();
            // listen runs before the request is sent, as in the parent, so the answer always has a
            // listener.
            listen(src);
            src.doRegisterPhone(text("register_code_et"), loginStr, pwd);
        } else {
            ResetPwdNetSrc src = new ResetPwdNetSrc();
            listen(src);
            src.resetPwd(loginStr, text("register_code_et"), pwd);
        }
    }

    @Override
    protected void onDone(AbstractNetData data) {
        // Registration stores the account and returns a result the way NormalRegisterActivity
        // does. A reset stores nothing and finishes without setting a result.
        if (authType == 1) {
            super.onDone(data);
            return;
        }
        // A remembered password for this phone is now wrong.
        JoloAccoutUtil.removePwd(loginStr);
        toast("jolo_reset_pwd_suc");
        finish();
    }

    @Override
    protected void onDestroy() {
        fetchAuthCodeUtil.free();
        super.onDestroy();
    }
}
