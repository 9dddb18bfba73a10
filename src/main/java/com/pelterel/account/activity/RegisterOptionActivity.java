/*
 * Offers three ways to register (phone, normal and fast) behind one shared button listener that
 * refuses to proceed until the agreement checkbox is ticked. Phone and normal registration start
 * other activities with request code 100, and a successful result brings up the real-name
 * verification prompt. Fast registration goes through RegisterDataManager, whose callback sends
 * success to onSuccess and failures to a toast, then closes the waiting dialog. A fast
 * registration whose password equals the user name stores the time and shows a save-account dialog
 * that ScreenshotUtil captures; that stored time allows at most one fast registration per 90
 * seconds.
 */
package com.pelterel.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.datasource.register.RegisterData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.RegisterDataManager;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.SaveAccountDlg;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ScreenshotUtil;
import com.pelterel.account.util.ToastUtils;

public class RegisterOptionActivity extends ActionBarActivity {

    public static final String USERNAME_KEY = "username_key";
    /**
     * 用户注册
     * -手机注册
     * -普通注册
     */
    private int phoneRegId;    //手机注册按钮
    /**
     * These ids, like phoneRegId above, are resolved by name in onCreate and kept so the shared
     * click listener can compare them with v.getId().
     */
    private int normalRegId;   //普通注册按钮
    private int fastRegId;     //快速注册按钮
    private int joloTitleId;  //标题栏

    private CheckBox protocolCB; //用户协议
    private TextView protocoTv;

    /**
     * Mirrors the checkbox state and starts false; every register button checks it first.
     */
    private boolean isAgree = false;

    private SaveAccountDlg saveAccountDlg; //帐号保存确认对话框
    private ConfirmDlg realNameDlg;     //实名认证对话框
    private RegisterDataManager registerDataManager;


    private View.OnClickListener onRegisterBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // While unchecked, any of the three buttons only shows the rule toast. An id that
            // matches none of the three does nothing.
            if (!isAgree) {
                ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_register_user_rule"));
                return;
            }
            int vId = v.getId();
            if (phoneRegId == vId) {//手机注册
                doRegisterByPhone();
            } else if (normalRegId == vId) {//普通注册
                doNormalRegister();
            } else if (fastRegId == vId) {//快速注册
                doFastRegister();
            }

        }
    };

    /**
     * Called from the data manager callback for fast registration. Only a success with a non-null
     * user on an activity that is not finishing goes further; other codes show a specific toast
     * for an existing name or phone, or else the server message.
     */
    public void onSuccess(RegisterData data) {
        switch (data.reponseCode) {
            case AbstractNetData.RESPONSE_CODE_SUCCESS:
                UserBean user = data.user;
                if (user == null || isFinishing()) {
                    ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_toast_unknow_error"));
                    return;
                }
                int flag = 0;

                // 快速注册：用户名即明文密码时，提示保存帐号并实名认证
                if (data.registerType == 1
                        && (data.visiblePassword != null && data.visiblePassword.equals(user.userName))) {
                    flag |= 2;
                    DataStoreUtils.saveLocalInfo(RegisterOptionActivity.this, "l_auto_reg", String.valueOf(System.currentTimeMillis()));
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(ResourceUtil.getStringResIDByName(this, "jolo_suc_fast_reg")));
                    sb.append(user.userName);
                    sb.append(getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_tip")));
                    // Html.fromHtml parses the assembled strings, and toString drops the markup,
                    // leaving plain text for the dialog.
                    CharSequence text = Html.fromHtml(sb.toString());
                    showFastRealNameTip(text.toString(), user.userName);
                    JoloAccoutUtil.updateDataBaseAccount(user, flag, user.userName);
                    Log.e("JALog_LoginActivity", "usercode====" + user.userCode);
                }
                break;

            case RegisterData.RESPONSE_CODE_UNAME_EXIST://用户名已经存在
                ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(this, "jolo_register_toast_uname_exist"));
                break;
            case RegisterData.RESPONSE_CODE_PHONE_EXIST://手机已经被注册
                ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(this, "jolo_register_toast_phone_exist"));
                break;
            default:
                ToastUtils.showToast(RegisterOptionActivity.this, data.responseMsg);
                break;
        }

    }

    /**
     * Shown after a normal or phone registration returns; a null msg uses the default real-name
     * text. A click whose view tag equals the later label finishes this screen. Any other click
     * opens UserAuthActivity with the user name and dismisses the dialog.
     */
    private void showRealNameTip(String msg, final String username) {
        if (msg == null) {
            msg = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_register_tip"));
        }
        String cancelStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_now"));
        final String nextStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_next"));
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if (nextStr != null && nextStr.equals(tag)) {
                    finish();
                } else {
                    Intent i = new Intent(RegisterOptionActivity.this, UserAuthActivity.class);
                    i.putExtra("AUTH_USERNAME_KEY", username);
                    startActivity(i);
                    realNameDlg.dismissConfirmDlg();
                }
            }
        };
        realNameDlg = new ConfirmDlg(this);
        realNameDlg.showConfirmDlg(msg, nextStr, cancelStr, listener);
    }

    /**
     * Uses the same button handling as showRealNameTip, but on a SaveAccountDlg kept in
     * saveAccountDlg so the screenshot step and onDestroy can reach it.
     */
    private void showFastRealNameTip(String msg, final String username) {
        if (msg == null) {
            msg = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_register_tip"));
        }
        String cancelStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_now"));
        final String nextStr = getString(ResourceUtil.getStringResIDByName(this, "jolo_realname_next"));
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if (nextStr != null && nextStr.equals(tag)) {
                    finish();
                } else {
                    Intent i = new Intent(RegisterOptionActivity.this, UserAuthActivity.class);
                    i.putExtra("AUTH_USERNAME_KEY", username);
                    startActivity(i);
                    saveAccountDlg.dismissConfirmDlg();
                }
            }
        };
        saveAccountDlg = new SaveAccountDlg(this);
        saveAccountDlg.showConfirmDlg(msg, nextStr, cancelStr, listener);

        // 对话框显示后保存截图
        final View dialogView = saveAccountDlg.getWindow().getDecorView();
        // Posting to the dialog's decor view queues the capture behind the pending layout, so the
        // screenshot is taken from the shown dialog rather than an unmeasured view.
        dialogView.post(new Runnable() {
            @Override
            public void run() {
                ScreenshotUtil.saveScreenshotFromView(dialogView, RegisterOptionActivity.this);
            }
        });
    }

    /**
     * Every outcome ends by closing the waiting dialog shown in doFastRegister. Non-success
     * results show the String payload if there is one, else the network error text.
     */
    private DataManagerCallBack dataMgrCallBack = new DataManagerCallBack() {

        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case NetSourceListener.WHAT_SUCCESS:
                    onSuccess((RegisterData) obj);
                    break;
                case NetSourceListener.WHAT_NETERR://网络异常
                    ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_toast_net_error"));
                    break;
                default:
                    if (obj instanceof String) {
                        ToastUtils.showToast(RegisterOptionActivity.this, (String) obj);
                    } else {
                        ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_toast_net_error"));
                    }
                    break;
            }

            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_register_options"));

        joloTitleId = ResourceUtil.getIdResIDByName(this, "ll_jolo_title");
        findViewById(joloTitleId).setVisibility(View.VISIBLE);

        //手机注册
        phoneRegId = ResourceUtil.getIdResIDByName(this, "register_phone_btn");
        findViewById(phoneRegId).setOnClickListener(onRegisterBtnClickListener);
        //普通注册
        normalRegId = ResourceUtil.getIdResIDByName(this, "register_n_btn");
        findViewById(normalRegId).setOnClickListener(onRegisterBtnClickListener);

        //快速注册
        fastRegId = ResourceUtil.getIdResIDByName(this, "register_fast_btn");
        findViewById(fastRegId).setOnClickListener(onRegisterBtnClickListener);

        //协议
        protocolCB = findViewById(ResourceUtil.getIdResIDByName(
                this, "register_agree_checkbox"));
        // Keeps isAgree in step with every check change of the box.
        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    isAgree = true;
                } else {
                    isAgree = false;
                }
            }
        });

        protocoTv = findViewById(ResourceUtil.getIdResIDByName(this, "read_detail_tv"));

        // Two ranges of the rule text become links to JoloWebPageActivity, each passing its own
        // agreement type as privacy_link_type.
        SpannableStringBuilder textSpan = new SpannableStringBuilder(getString(
                ResourceUtil.getStringResIDByName(this, "jolo_register_rule")));

        ClickableSpan userClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(RegisterOptionActivity.this, JoloWebPageActivity.class);
                i.putExtra("privacy_link_type", "user_agreement_link");
                startActivity(i);

                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link colour from super but removes the underline and shadow.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();

            }
        };
        ClickableSpan protocoClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Intent i = new Intent(RegisterOptionActivity.this, JoloWebPageActivity.class);
                i.putExtra("privacy_link_type", "privacy_agreement_link");
                startActivity(i);

                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();

            }
        };

        // The click ranges cover characters 0–5 and 7–12 (end exclusive), and the blue colour
        // spans end one character earlier, at 0–4 and 7–11. setSpan throws if the rule text is
        // shorter than 13 characters.
        textSpan.setSpan(userClickableSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(protocoClickableSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        protocoTv.setMovementMethod(LinkMovementMethod.getInstance());

        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 7, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocoTv.setText(textSpan);

    }

    /**
     * Makes the tap highlight transparent after a link click, so the pressed span keeps no
     * background tint.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(
                    android.R.color.transparent));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens use request code 100. Only a RESULT_OK result opens the real-name
        // prompt, with the name they return under USERNAME_KEY and the default message.
        if (resultCode == RESULT_OK && requestCode == 100) {
            showRealNameTip(null, data.getStringExtra(USERNAME_KEY));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing open dialogs before destruction keeps their windows from outliving the
        // activity.
        if (realNameDlg != null) {
            realNameDlg.dismissConfirmDlg();
        }

        if (saveAccountDlg != null) {
            saveAccountDlg.dismissConfirmDlg();
        }

        super.onDestroy();
    }

    private void doFastRegister() {
        // A missing or non-numeric stored value makes Long.valueOf throw, leaving last at 0 so no
        // wait applies. Example: last stored at 1,000,000 ms and a tap at 1,060,000 gives 60,000 <
        // 90,000, so the too-many toast shows and no request is sent.
        String lastAutoReg = DataStoreUtils.readLocalInfo(this, "l_auto_reg");
        long last = 0;
        try {
            last = Long.valueOf(lastAutoReg);
        } catch (Exception e) {
        }
        if (last != 0 && System.currentTimeMillis() - last < 90 * 1000) {
            ToastUtils.showToast(RegisterOptionActivity.this, ResourceUtil.getStringResIDByName(RegisterOptionActivity.this, "jolo_fast_reg_too_more"));
            return;
        }
        // Created once on the first fast registration and reused after that, always with the same
        // callback.
        if (registerDataManager == null) {
            registerDataManager = new RegisterDataManager(dataMgrCallBack);
        }
        registerDataManager.doRegisterAuto();
        // The waiting dialog is closed by dataMgrCallBack once the request reports back.
        CustomWaitingDialog.showWaitDlg(this);
    }

    public void doNormalRegister() {
        Intent intent = new Intent(RegisterOptionActivity.this, NormalRegisterActivity.class);
        // The result comes back to onActivityResult with code 100, as it does for phone
        // registration.
        startActivityForResult(intent, 100);
    }

    public void doRegisterByPhone() {
        Intent intent = new Intent(RegisterOptionActivity.this, RegisterPhoneActivity.class);
        intent.putExtra("auth_type", 1);
        startActivityForResult(intent, 100);
    }


}
