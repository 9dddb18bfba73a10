/*
 * Runs the login screen. It fills the support-contact lines and logo from stored preferences,
 * binds a history-account dropdown that pre-fills the username and a placeholder password, and
 * blocks every login until a privacy-agreement checkbox is ticked; the ticked state is then
 * persisted. doLogin either sends a chosen history account's saved password or checks the typed
 * input, then passes the request to a LoginDataManager. That manager's callback sends success to
 * onSuccess and network errors to onFailed, and closes the waiting dialog in every case. onCreate
 * may also offer an overlay-permission dialog, and onActivityResult starts the float-ball service
 * when that permission comes back granted while a session exists.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.adapter.AccoutsListAdapter;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.JoloFloatViewManagerDialog;
import com.pelterel.account.ui.dialog.JoloLoginMessageDlg;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.CommonUtils;
import com.zhy.base.imageloader.ImageLoader;

import java.lang.reflect.Field;

/**
 * <p>Title: 登录Activity</p>
 */
public class LoginActivity extends LoginEvtActivity {
    /**
     * Request code for the overlay-permission settings screen; onActivityResult compares incoming
     * results against it.
     */
    private static int FLOAT_PERMISSION = 10;
    // 默认密码(保存密码为勾选时，不保存密码而设置的默认密码)
    private static final String DEFAULT_PWD_STRING = "dp8#**";

    // 是否保存密码
    private boolean isRememberPWD = true;

    /**
     * True when one of the four packages checked in onCreate is installed; onResume then hides the
     * login advert entirely.
     */
    private boolean gamecenter;

    /**
     * Static, so it is shared by every instance: setLoginActivityFlag sets it, and onDestroy
     * clears it.
     */
    private static boolean isCreated = false;

    /**
     * Contact-type values compared with the stored SP_CP_CONTACT_TYPE_KEY; the QQ value is also
     * the default when nothing is stored.
     */
    private static int contact_type_qq = 1;

    private static int contact_type_wechat = 2;

    /**
     * Holds the whole formatted phone line as shown on screen, not only the number;
     * doCallCustomerPhone cuts the number out of it.
     */
    private String customerPhone;

    /**
     * Built anew for each response code that onSuccess does not handle itself, and kept so the
     * click listener can dismiss it.
     */
    private JoloLoginMessageDlg loginFailedDlg;

    // 用户名
    private EditText usernameET;

    // 密码
    private EditText passwordET;

    // 保存密码复选框
    private CheckBox savePwdCBox;

    // 更多游戏
    private String pkg;

    // 历史用户列表
    private ListView accoutLV;

    // 历史用户列表按钮
    private ImageView moreAccountIV;

    /**
     * Captured in doLogin and passed to updateCurUserInfo in onSuccess, so it reflects the name
     * typed when the request was sent.
     */
    private String loginName;

    private ImageView loginAdvIv;

    /**
     * Kept in a field so onDestroy can dismiss the overlay dialog if it is still open.
     */
    private JoloFloatViewManagerDialog joloFloatViewManagerDialog;

    // 历史用户中当前选定对象
    private JoloAccount chooseAccount;

    /**
     * Created lazily on the first doLogin and reused for later attempts, always with uiCallBack.
     */
    private LoginDataManager loginDataManager = null;

    /**
     * Filters the history accounts against the typed username and backs accoutLV.
     */
    private AccoutsListAdapter accountsAdapter;

    // 是否同意协议
    private boolean isAgree = false;

    // 协议选择框
    private CheckBox protocolCB;

    // 协议细节TV
    private TextView protocoTv;

    // 缓存用户登录隐私协议是否同意状态
    public static String LOGIN_PRIVACY_AGREEMENT_STATE = "LOGIN_PRIVACY_AGREEMENT_STATE";

    /**
     * Key inside the LOGIN_PRIVACY_AGREEMENT_STATE preference file; doLogin stores true under it
     * once a login is tried with the agreement ticked.
     */
    public static String LOGIN_PRIVACY_AGREEMENT_KEY = "LOGIN_PRIVACY_AGREEMENT_STATE_KEY";

    /**
     * Handles a finished login response by its code: success saves the user and finishes, two
     * known error codes show a toast, and any other code shows the server message in a dialog.
     */
    public void onSuccess(LoginData data) {

        switch (data.reponseCode) {
            //登录成功
            case AbstractNetData.RESPONSE_CODE_SUCCESS:

                UserBean user = data.user;
                if (user != null) {

                    Log.e("JALog_JoloAccoutUtil", "code==" + data.reponseCode + "--user==" + data.user.userName);
                    // Bit 0 of the flag records the remember-password choice. When that box is
                    // unticked, the password is nulled before the user is stored, so nothing can
                    // later be sent on the user's behalf.
                    int flag = 0;
                    if (isRememberPWD) {
                        flag |= 1;
                    } else {
                        user.password = null;
                    }
                    // 更新用户信息
                    JoloAccoutUtil.updateCurUserInfo(data.user, flag,loginName);
                    /**开启FloatBallService服务*/
                    startService(new Intent(this, FloatBallService.class));
                    loginDone(data);

                } else {
                    // A success code without a user object is treated like a network error.
                    ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
                }

                break;
            //用户名错误
            case 90030002:
                ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_uname_error"));
                break;
            //密码错误
            case 90030004:
                ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_pwd_error"));
                break;
            default:
                // The label doubles as the button's view tag. Both branches dismiss the dialog, so
                // any button closes it.
                final String sureStr = "我知道了";
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String)v.getTag();
                        if((sureStr != null) && (sureStr.equals(tag))) {
                            loginFailedDlg.dismissConfirmDlg();
                        } else {
                            loginFailedDlg.dismissConfirmDlg();
                        }
                    }
                };
                //需要前端判断的code逻辑
                Log.e("loginFailed",data.responseMsg);
                // A fresh dialog for each failure; the listener above reads the field, so the
                // assignment must come before showConfirmDlg.
                loginFailedDlg = new JoloLoginMessageDlg(this);
                loginFailedDlg.showConfirmDlg(data.responseMsg,sureStr,null,listener);
                break;

        }


    }

    /**
     * Builds the whole screen once: contact lines, logo, username filter, history list, remember
     * and agreement checkboxes, and protocol links. It then ends with the overlay-permission
     * check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_login"));

        // With the direct_register extra, the register screen is opened at once; the layout setup
        // below still runs for when the user returns.
        String tag = getIntent().getStringExtra("direct_register");
        if ("direct_register".equals(tag)) {
            doRegister(null);
        }

        // Loco logo
        ImageView logoIV = findViewById(ResourceUtil.getIdResIDByName(this, "jolo_login_logo_iv"));


        //CP的LOGO
        String logoUrl = (String) CommonPreferences.getData(this, JoloPay.SP_CP_FILE_NAME,
                "SP_CP_LOGO_URL_KEY", "");

        TextView phoneTV = findViewById(ResourceUtil.getIdResIDByName(this, "customer_phone_tv"));
        TextView qqTV = findViewById(ResourceUtil.getIdResIDByName(this, "customer_qq_tv"));

        String defaultPhone = getString(ResourceUtil.getStringResIDByName(this, "jolo_tel_phone"));
        String defaultQq = getString(ResourceUtil.getStringResIDByName(this, "jolo_tel_qq"));

        String phone = (String) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG,
                "SP_CP_PHONE_KEY", defaultPhone);
        String qq = (String) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY",
                defaultQq);
        String wechat = (String) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG,
                "SP_CP_WECAHT_KEY", "wechat");

        String underlinePhone = getString(ResourceUtil.getStringResIDByName(this,
                "jolo_customer_tele"), phone);
        SpannableStringBuilder phoneSpan = new SpannableStringBuilder(underlinePhone);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        UnderlineSpan under = new UnderlineSpan();
        // Blue runs from index 5 and the underline from index 6 to the end, so the prefix of the
        // formatted string stays plain.
        phoneSpan.setSpan(foregroundColorSpan, 5, underlinePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneSpan.setSpan(under, 6, underlinePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneTV.setText(phoneSpan);

        int type = (Integer) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG,
                "SP_CP_CONTACT_TYPE_KEY", contact_type_qq);

        // The WeChat line is shown only when the stored type is 2 and a real WeChat ID was saved;
        // otherwise the QQ line is shown.
        if (contact_type_wechat == type && !"wechat".equals(wechat)) {
            qqTV.setText(
                    getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_wechat"), wechat));
        } else {
            qqTV.setText(
                    getString(ResourceUtil.getStringResIDByName(this, "jolo_customer_qq"), qq));
        }

        // The displayed phone line, with its prefix, is what doCallCustomerPhone later parses.
        customerPhone = phoneTV.getText().toString().trim();

        loginAdvIv = findViewById(ResourceUtil.getIdResIDByName(this,
            "login_adv_iv"));
        // Loco logo以后用图标设置
        logoIV.setImageResource(ResourceUtil.getDrawableResIDByName(this, "jolo_login_logo"));
        // The bundled logo is set first; the loader is then asked to put the stored CP logo URL
        // into the same view.
        ImageLoader.with(this).load(logoUrl, logoIV);

        usernameET = findViewById(ResourceUtil.getIdResIDByName(this, "login_username_et"));

        usernameET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // accountsAdapter and moreAccountIV are only assigned further down, so no text
                // may be set on usernameET before then. Otherwise this callback would dereference
                // null.
                int size = accountsAdapter.filterAccout(s.toString());
                // A non-empty filter result shows both the list and the dropdown button. An empty
                // result hides only the list, leaving the button as it was.
                if (size > 0) {
                    accoutLV.setVisibility(View.VISIBLE);
                    moreAccountIV.setVisibility(View.VISIBLE);
                } else {
                    accoutLV.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordET = findViewById(ResourceUtil.getIdResIDByName(this, "login_pwd_et"));
        passwordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action on the password field runs the same path as the login
                // button.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    doLogin(v);
                    return true;
                }
                return false;
            }
        });

        // Starts true and is cleared only when none of the packages is found; pkg keeps the first
        // match in the order checked.
        gamecenter = true;
        if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc")) {
            pkg = "com.socogame.ppc";
        } else if (JoloAccoutUtil.isAppExist(this, "com.socogame.ppc1")) {
            pkg = "com.socogame.ppc1";
        } else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.gamecenter")) {
            pkg = "com.prinorio.gamecenter";
        } else if (JoloAccoutUtil.isAppExist(this, "com.prinorio.dixintong.gz")) {
            pkg = "com.prinorio.dixintong.gz";
        } else {
            gamecenter = false;
        }

        savePwdCBox = findViewById(ResourceUtil.getIdResIDByName(this, "savepwd_cb"));
        savePwdCBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isRememberPWD follows the checkbox and is read only when a login succeeds.
                if (isChecked) {
                    // 保存密码
                    isRememberPWD = true;
                } else {
                    // 不保存密码
                    isRememberPWD = false;
                }
            }
        });

        accoutLV = findViewById(ResourceUtil.getIdResIDByName(this, "accout_lv"));
        AccoutsListAdapter.AccountUpdateListener accountListener = new AccoutsListAdapter.AccountUpdateListener() {
            @Override
            public void onAccountListener(JoloAccount account) {
                // The adapter reports an account here. Only when it is the one currently chosen
                // are both fields cleared, and the list and button are hidden once no history
                // remains.
                if (account == null) {
                    return;
                }

                if (account == chooseAccount) {
                    // 删除当前选定,清空界面数据
                    usernameET.setText("");
                    passwordET.setText("");
                    if (JoloAccoutUtil.isEmpty()) {
                        // 如果历史帐号列表已空,清除时要隐藏下拉按钮
                        moreAccountIV.setVisibility(View.INVISIBLE);
                        accoutLV.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Application context is used for the adapter, so it holds no reference to this activity.
        accountsAdapter = new AccoutsListAdapter(getApplicationContext(), accountListener);
        accoutLV.setAdapter(accountsAdapter);
        // Hidden at start; it appears through the username filter or the dropdown button.
        accoutLV.setVisibility(View.INVISIBLE);
        accoutLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row fills the fields from that account and hides the list.
                setSelectAccount(accountsAdapter.getItem(position));
            }
        });
				
		moreAccountIV = findViewById(ResourceUtil.getIdResIDByName(this, "more_iv"));
		// With no saved accounts there is nothing to drop down, so the button starts hidden.
		if(JoloAccoutUtil.isEmpty())	moreAccountIV.setVisibility(View.INVISIBLE);
		moreAccountIV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Toggles the list. When opening it, setAllAcounts is called first so the full
				// history shows rather than the last filter result.
				if(accoutLV.isShown()){
					accoutLV.setVisibility(View.GONE);
				}else{
					accountsAdapter.setAllAcounts();
					accoutLV.setVisibility(View.VISIBLE);
					moreAccountIV.setVisibility(View.VISIBLE);
				}
			}});

        // The shared action-bar layout is not used on this screen.
        findViewById(ResourceUtil.getIdResIDByName(this, "action_bar_LL")).setVisibility(View.GONE);

        // 是不登录隐私协议同意状态
        boolean isLoginAgreen = (Boolean) CommonPreferences.getData(this,
                LOGIN_PRIVACY_AGREEMENT_STATE, LOGIN_PRIVACY_AGREEMENT_KEY, false);

        // isAgree starts from the persisted acceptance. The checkbox is set before its listener is
        // attached, so this setup call triggers nothing.
        if (isLoginAgreen) {
            isAgree = true;
        } else {
            isAgree = false;
        }
        protocolCB = findViewById(ResourceUtil.getIdResIDByName(this,
                "register_agree_checkbox"));
        protocolCB.setChecked(isLoginAgreen);

        protocolCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 同意协议
                    isAgree = true;
                } else {
                    isAgree = false;
                }
            }
        });

        protocoTv = findViewById(ResourceUtil.getIdResIDByName(this, "read_detail_tv"));

        // Link spans use fixed character ranges of the rule string: 0 to 6 opens the user
        // agreement and 7 to 13 the privacy agreement. Blue colour covers 0 to 5 and 7 to 12.
        SpannableStringBuilder textSpan = new SpannableStringBuilder(getString(ResourceUtil.getStringResIDByName(this,
                "jolo_register_rule")));

        ClickableSpan userClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到账号服务协议点击
                Intent intent = new Intent(LoginActivity.this,
                        JoloWebPageActivity.class);
                intent.putExtra("privacy_link_type", "user_agreement_link");
                startActivity(intent);

                // Clears the tap highlight on the TextView after the link is opened.
                avoidHintColor(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link text without an underline and without a shadow; its colour comes
                // from the separate ForegroundColorSpans.
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan protocoClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 跳转到账号保密要求协议点击
                Intent intent = new Intent(LoginActivity.this,
                        JoloWebPageActivity.class);
                intent.putExtra("privacy_link_type", "privacy_agreement_link");
                startActivity(intent);
                avoidHintColor(widget);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        textSpan.setSpan(userClickableSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(protocoClickableSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, ClickableSpans in the TextView receive no taps.
        protocoTv.setMovementMethod(LinkMovementMethod.getInstance());

        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), 7, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocoTv.setText(textSpan);
        // Runs last, so the overlay dialog can appear over the finished layout.
        initFloatPermission();


    }

    /**
     * Fills the form from a history account. A null selection only hides the list. A user-less
     * account returns early and leaves the list as it was.
     */
    private void setSelectAccount(JoloAccount selAccount) {
        if (selAccount != null) {
            chooseAccount = selAccount;
            UserBean user = chooseAccount.getUser();
            if (user == null) {
                return;
            }
            // Setting the text fires the username TextWatcher, which may reopen the list; the
            // final setVisibility(GONE) closes it again.
            usernameET.setText(chooseAccount.getLoginStr());

            if (chooseAccount.isRememberPWD()) {
                // The placeholder password tells doLogin to send the account's stored password
                // instead of the typed text.
                passwordET.setText(DEFAULT_PWD_STRING); // 默认密码
                savePwdCBox.setChecked(true);
            } else {
                savePwdCBox.setChecked(false);
                passwordET.setText("");
            }

            // Shows the change-password tip for accounts whose isUnchangePWD() is true.
            if (chooseAccount.isUnchangePWD()) {
                ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                        "jolo_modify_pwd_tip"));
            }

        }
        accoutLV.setVisibility(View.GONE);
    }

    /**
     * Reloads the last logged-in account on every resume, replacing whatever was typed, and
     * refreshes the advert from locally stored JSON.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 加载登录界面数据
        setSelectAccount(JoloAccoutUtil.getLastLoginAccount());
        String sdkAdJson = DataStoreUtils.readLocalInfo(this, "login_adv");
        final SdkAd sdkAd = SdkAd.toSdkAd(sdkAdJson);

        String imageUrl = sdkAd.getSdkAdImgUrl(getResources().getConfiguration().orientation);

        // If a listed package is installed, the advert is hidden. Otherwise a null flag shows the
        // view without loading, 1 shows it and loads the image, 2 hides it, and any other value
        // leaves visibility unchanged.
        if (gamecenter) {
            loginAdvIv.setVisibility(View.GONE);
        } else {
            if (sdkAd.getSdkAdValid() == null) {
                loginAdvIv.setVisibility(View.VISIBLE);
            } else if (sdkAd.getSdkAdValid() == 1) {
                loginAdvIv.setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(imageUrl, loginAdvIv);
            } else if (sdkAd.getSdkAdValid() == 2) {
                loginAdvIv.setVisibility(View.INVISIBLE);
            }
        }

        // Tapping the advert opens its download URL when one is stored, otherwise a fixed page,
        // both through ACTION_VIEW.
        loginAdvIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://ads.example/page?id=gc"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clears the static created flag and closes any open overlay dialog along with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCreated = false;
        if (joloFloatViewManagerDialog != null) {
            joloFloatViewManagerDialog.dismissConfirmDlg();
        }

    }

    /**
     * Launches the package chosen in onCreate as a new task.
     */
    private View.OnClickListener moregameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = getPackageManager().getLaunchIntentForPackage(pkg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    };

    public void onClear(View v) {
        usernameET.setText("");
    }

    public void forgetPwd(View v) {
        // 暂留
        Intent intent = new Intent(LoginActivity.this, RegisterPhoneActivity.class);
        intent.putExtra("auth_type", 2);
        startActivity(intent);
    }

    /**
     * Dials the text after the first colon. For example, "Tel:4001234" gives "4001234"; with no
     * colon, indexOf gives -1, so the whole string is used.
     */
    public void doCallCustomerPhone(View view) {
        CommonUtils.doCallPhone(customerPhone.substring(customerPhone.indexOf(":") + 1),
                this);
    }

    /**
     * The agreement gate comes first; only then is the acceptance stored and the credentials
     * checked.
     */
    public void doLogin(View v) {

        if (!isAgree) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                    "jolo_register_user_rule"));
            return;
        }

        //记录已同意登录隐私协议
        CommonPreferences.saveData(this, LOGIN_PRIVACY_AGREEMENT_STATE, LOGIN_PRIVACY_AGREEMENT_KEY,
                true);

        loginName = usernameET.getText().toString();
        String pwd = passwordET.getText().toString();
        // The manager is created once and bound to uiCallBack, which receives the result.
        if (null == loginDataManager) {
            loginDataManager = new LoginDataManager(uiCallBack);
        }
        // A password equal to DEFAULT_PWD_STRING together with a chosen history account, whose
        // login name is still the one typed, means "log in with the stored password": the
        // account's saved password goes to the server in place of the sentinel. If that saved
        // password is null, the user gets the password-input error instead.
        if (DEFAULT_PWD_STRING.equals(pwd) && chooseAccount != null
                && loginName.equals(chooseAccount.getLoginStr())) {
            // 密碼为DEFAULT_PWD_STRING时表示选用历史帐号登录
            if (chooseAccount.getUser().password != null) {
                loginDataManager.doRememberPwdLogin(loginName, chooseAccount.getUser().password);
                CustomWaitingDialog.showWaitDlg(LoginActivity.this);
            } else {
                ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                        "jolo_login_toast_pwd_input_error"));
            }

        } else {
            // Both fields need at least 6 characters, and the name is checked first, so a short
            // name hides a short-password error.
            if (loginName.length() < 6) {
                ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                        "jolo_login_toast_uname_input_error"));
            } else if (pwd.length() < 6) {
                ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this,
                        "jolo_login_toast_pwd_input_error"));
            } else {
                loginDataManager.doLogin(loginName, pwd);
                CustomWaitingDialog.showWaitDlg(LoginActivity.this);
            }

        }

    }

    /**
     * Sends WHAT_SUCCESS to onSuccess and WHAT_NETERR to onFailed. The waiting dialog is closed
     * after any result, including unknown codes.
     */
    private DataManagerCallBack uiCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                // 登录成功
                case NetSourceListener.WHAT_SUCCESS:
                    onSuccess((LoginData) obj);
                    break;
                // 登录失败
                case NetSourceListener.WHAT_NETERR:
                    onFailed();
                    break;
                default:
                    break;
            }
            CustomWaitingDialog.dismissWaitDlg();
        }
    };

    public void findPwd(View v) {
        Intent intent = new Intent(LoginActivity.this, ModifyPwdActivity.class);
        startActivity(intent);
    }

    /**
     * Request code 100 is not handled here; onActivityResult passes it straight to super.
     */
    public void doRegister(View v) {
        Intent intent = new Intent(LoginActivity.this, RegisterOptionActivity.class);
        startActivityForResult(intent, 100);
    }

    private void onFailed() {
        ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
    }

    /**
     * Marks that a login screen has been created; the static field is visible to all callers until
     * onDestroy clears it.
     */
    public static void setLoginActivityFlag() {
        isCreated = true;
    }

    public static boolean hasCreateLoginActivity() {
        return isCreated;
    }

    /**
     * Offers to open the overlay-permission settings on Android 6.0 and later, but only when the
     * previous check was at least a day ago. The check time is saved on every call, so the dialog
     * appears at most once per 24 hours.
     */
    @SuppressLint("NewApi")
    private void initFloatPermission() {

        Long lastSetting = (Long) CommonPreferences.getData(this, JoloPay.SP_ISFLOAT,
                JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);

        boolean isSetting = false;

        // 1000*60*60*24 is 86,400,000 ms. The default of 0 for a first run gives a huge
        // difference, so isSetting is false and the prompt may appear.
        if ((System.currentTimeMillis() - lastSetting) >= (1000 * 60 * 60 * 24)) {
            isSetting = false;
        } else {
            isSetting = true;
        }

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !isSetting) {
            if (!Settings.canDrawOverlays(this)) {
                joloFloatViewManagerDialog = new JoloFloatViewManagerDialog(this);
                final String sureStr = "确定";
                String cancelStr = "取消";
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        if (sureStr.equals(tag)) {
                            try {
                                // The settings action name is read by reflection. Any exception
                                // here shows a toast asking the user to set the permission by
                                // hand.
                                Field field = Settings.class
                                        .getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                                Intent intent = new Intent(field.get(null).toString());
                                intent.setFlags(Intent
                                        .FLAG_ACTIVITY_SINGLE_TOP);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, FLOAT_PERMISSION);
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG)
                                        .show();
                            }

                        }
                        // Both buttons close the dialog; only the confirm tag also opens settings.
                        joloFloatViewManagerDialog.dismissConfirmDlg();
                    }
                };
                joloFloatViewManagerDialog.showUpdateDialog(cancelStr, "", null, null, sureStr,
                        listener);
            }

        }
        // Saved unconditionally, including when no dialog was shown, so the next check waits a
        // full day.
        CommonPreferences.saveData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
    }

    /**
     * A transparent highlight keeps a tapped link span from staying highlighted.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources()
                    .getColor(android.R.color.transparent));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The float-ball service starts only for the overlay request code, once the permission is
        // granted and a session id exists.
        if ((FLOAT_PERMISSION == requestCode) && Settings.canDrawOverlays(this)
                && (JoloAccoutUtil.getSessionId() != null)) {
            startService(new Intent(this, FloatBallService.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
