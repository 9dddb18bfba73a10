/*
 * Runs the screen shown before entering the game. onCreate starts a remembered-password login for
 * the last account and fills in the logo and customer-contact text. uiCallBack sends the network
 * result to onSuccess or onFailed. A successful login runs loginDone, which steps through a chain
 * of checks and caches the response in curLoginData: bind-phone prompt, real-name verification,
 * age check, advert dialog. The dialog-fragment callbacks (getBindPhoneData, getVerrifiedData,
 * getAdvertData) pick the chain up again. It ends either in loginSucessFinish, which finishes
 * through msgHandler's message 200, or in onActivityResult forwarding a child activity's result.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.UserAuthActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.datamgr.JLSDKParamsDataMgr;
import com.pelterel.account.ui.datamgr.LoginDataManager;
import com.pelterel.account.ui.dialog.AdvertDialogFragment;
import com.pelterel.account.ui.dialog.AntiAddictionDialog;
import com.pelterel.account.ui.dialog.BindPhoneDialogFragment;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.JoloAdvDlg;
import com.pelterel.account.ui.dialog.JoloFloatViewManagerDialog;
import com.pelterel.account.ui.dialog.JoloLoginMessageDlg;
import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.DateUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.pelterel.sdk.TordaRex;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;
import com.zhy.base.imageloader.ImageLoader;

import java.lang.reflect.Field;
import java.util.Date;

public class BeforeLoginActivity extends JLSDKRootActivity implements BindPhoneDialogFragment.BindPhone_Listener, VerifiedDialogFragment.Verified_Listener, AdvertDialogFragment.Advert_Listener {
    /**
     * Request code for the overlay-permission settings screen; onActivityResult tells it apart
     * from the 100 and 102 to 105 codes used for the other activities started here.
     */
    private static int FLOAT_PERMISSION = 10;
    private TextView joloAutoLoginAccountTv;
    private String loginName;
    private String customerPhone;
    private LoginDataManager loginDataManager;
    private boolean isLoginSuccess = false;
    /**
     * Holds the first installed package found by the probe in onCreate; gamecenter records whether
     * any matched.
     */
    private String pkg;
    private boolean gamecenter;
    private ImageView loginAdvIv;
    public static final String FROM_FLAG_OPTION = "from";
    protected static final String BIND_PHONE_NOT_TIP_AGAIN = "not_bind_again";
    /**
     * Message what-code that makes msgHandler refresh advInfo; the only other code msgHandler
     * handles is 200, which finishes the activity.
     */
    private static final int FROM_ADV = 0;
    /**
     * Static, so the flag is shared by every instance; it is set through setLoginActivityFlag and
     * cleared in onDestroy.
     */
    private static boolean isCreated = false;
    /**
     * Stored contact types: 1 (QQ) is also the default when no preference exists, and 2 selects
     * the WeChat line in onCreate.
     */
    private static int contact_type_qq = 1;
    private static int contact_type_wechat = 2;
    private JoloAdvDlg advDlg;
    private ConfirmDlg realNameDlg;
    private JoloLoginMessageDlg loginFailedDlg;
    private AntiAddictionDialog antiAddictionDialog;
    /**
     * Null until loginDone runs; the dialog callbacks and onActivityResult read it to finish a
     * login that was paused on a dialog.
     */
    private LoginData curLoginData;
    private JoloFloatViewManagerDialog joloFloatViewManagerDialog;
    public static String SP_BIND_PHONE_FILE_NAME = "SP_BIND_PHONE_FILE_NAME";
    public static String SP_BIND_PHONE_TIME_KEY = "SP_BIND_PHONE_TIME_KEY";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap between two bind-phone prompts measured
     * by loginDone.
     */
    private static final long bind_phone_time = 24 * 60 * 60 * 1000;
    /**
     * Starts true and is not reassigned in this class, so the privacy branches in doLogin and
     * onCreate take the logged-in path.
     */
    private boolean isPrivacyAgreen = true;
    public static String LOGIN_PRIVACY_AGREEMENT_STATE = "LOGIN_PRIVACY_AGREEMENT_STATE";
    public static String LOGIN_PRIVACY_AGREEMENT_KEY = "LOGIN_PRIVACY_AGREEMENT_STATE_KEY";
    /**
     * Filled by getADV; it keeps its previous value when no advert is available, and initAdvert
     * treats null as "no advert".
     */
    private WebGameAd advInfo;
    private BindPhoneDialogFragment bindPhoneDialogFragment;
    private VerifiedDialogFragment verifiedDialogFragment;
    private AdvertDialogFragment advertDialogFragment;


    /**
     * Lets other classes mark this screen as created without holding an instance.
     */
    public static void setLoginActivityFlag() {
        isCreated = true;
    }

    public static boolean hasCreateLoginActivity() {
        return isCreated;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        Log.e("BeforeLoginActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // The layout and every view and string below are looked up by resource name at runtime
        // through ResourceUtil, not by generated R ids.
        setContentView(ResourceUtil.getLayoutResIDByName(this,"jolo_activity_auto_login"));
        // The login request starts before the views are set up; initAutoLoginTV then opens the
        // account switcher when there is no remembered account to show.
        doLogin();
        initAutoLoginTV();
        ImageView logoIV = findViewById(ResourceUtil.getIdResIDByName(this,"logo_iv"));
        String logoUrl = (String) CommonPreferences.getData(this, JoloPay.SP_CP_FILE_NAME, "SP_CP_LOGO_URL_KEY", "");

        // The bundled logo shows first, and ImageLoader replaces it with the logo URL saved in
        // preferences, which defaults to the empty string.
        logoIV.setImageResource(ResourceUtil.getDrawableResIDByName(this, "jolo_login_logo"));
        ImageLoader.with(this).load(logoUrl, logoIV);


        final TextView phoneTV = findViewById(ResourceUtil.getIdResIDByName(this,"customer_phone_tv"));
        final TextView qqTV = findViewById(ResourceUtil.getIdResIDByName(this,"customer_qq_tv"));
        String defaultPhone = getString(ResourceUtil.getStringResIDByName(this,"jolo_tel_phone"));
        String defaultQq = getString(ResourceUtil.getStringResIDByName(this,"jolo_tel_qq"));
        String phone = (String) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", defaultPhone);
        String qq = (String) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY", defaultQq);
        String wechat = (String) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", "wechat");
        // The stored or default phone number is put into the jolo_customer_tele format string; the
        // spans below color and underline its tail.
        String underlinePhone = getString(ResourceUtil.getStringResIDByName(this,"jolo_customer_tele"), phone);

        SpannableStringBuilder phoneSpan = new SpannableStringBuilder(underlinePhone);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0000FF"));
        UnderlineSpan under = new UnderlineSpan();

        // The color starts at index 5 and the underline at index 6, so the formatted text must
        // have at least 6 characters, or setSpan throws IndexOutOfBoundsException.
        phoneSpan.setSpan(foregroundColorSpan, 5, underlinePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneSpan.setSpan(under, 6, underlinePhone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        phoneTV.setText(phoneSpan);

        // The stored type is cast to Integer, so the preference must have been saved as an int;
        // with nothing saved it reads 1.
        int type = (Integer) CommonPreferences.getData(this, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", contact_type_qq);
        //wechat
        if (contact_type_wechat == type && !"wechat".equals(wechat)) {
            // WeChat is shown only when the type is 2 and a real id was stored; with type 2 but
            // the placeholder "wechat" still in place, it falls back to the QQ line.
            qqTV.setText(getString(ResourceUtil.getStringResIDByName(this,"jolo_customer_wechat"), wechat));
        } else {
            qqTV.setText(getString(ResourceUtil.getStringResIDByName(this,"jolo_customer_qq"), qq));
        }
        // Keeps the whole formatted line, label included; doCallCustomerPhone later strips
        // everything up to the first colon.
        customerPhone = phoneTV.getText().toString().trim();
        // Refreshes advInfo 100 ms later on the main thread, so the advert data is usually ready
        // before a login response arrives.
        msgHandler.sendEmptyMessageDelayed(FROM_ADV, 100);

        loginAdvIv = findViewById(ResourceUtil.getIdResIDByName(this,"before_login_adv_iv"));

        // Checks four packages in order and keeps the first installed one; gamecenter stays true
        // only on a match, and onResume then hides the advert image.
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

        JoloAccount lastLoginAccount = JoloAccoutUtil.getLastLoginAccount();
        // The overlay-permission prompt is offered only when a remembered account will log in
        // automatically; initFloatPermission also limits it to once a day.
        if (lastLoginAccount != null && (lastLoginAccount.getUser() != null) && lastLoginAccount.isRememberPWD() && isPrivacyAgreen) {
            initFloatPermission();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FROM_ADV) {
                getADV();
            } else if (200 == msg.what) {
                finish();// 关闭本页面
            }
        }
    };

    /**
     * Uses the same three conditions under which doLogin sends a request; any other case goes
     * straight to LoginActivity through doChangeAccount.
     */
    private void initAutoLoginTV() {
        JoloAccount lastLoginAccount = JoloAccoutUtil.getLastLoginAccount();
        if (lastLoginAccount != null && (lastLoginAccount.getUser() != null) && lastLoginAccount.isRememberPWD()) {
            joloAutoLoginAccountTv = findViewById(ResourceUtil.getIdResIDByName(this,"jolo_auto_login_account_tv"));
            // Looks up the last account again instead of reusing the local variable; both refer to
            // the account checked just above.
            joloAutoLoginAccountTv.setText(JoloAccoutUtil.getLastLoginAccount().getUser().userName);
        } else {
            doChangeAccount();
        }
    }


    /**
     * Entry button handler: with no session id yet, it toasts and retries the remembered login
     * instead of closing.
     */
    public void enterGame(View view) {
        if (TextUtils.isEmpty(JoloAccoutUtil.getSessionId())) {
            CommonUtils.showSingleToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_please_login_success_first"));
            doLogin();
            return;
        } else {
            finish();
        }
    }

    /**
     * 登录逻辑
     */
    private void doLogin() {
        // Without privacy agreement, or with no saved account, login is handed to the SDK's full
        // login flow instead.
        if (!isPrivacyAgreen) {
            TordaRex.login(this);
            return;
        }
        JoloAccount lastLoginAccount = JoloAccoutUtil.getLastLoginAccount();
        if (lastLoginAccount == null) {
            TordaRex.login(this);
            return;
        }
        UserBean user = lastLoginAccount.getUser();
        if (user == null) {
            // A saved account without user data or without a remembered password returns silently;
            // initAutoLoginTV has already opened the account switcher for these cases.
            return;
        }
        if (!lastLoginAccount.isRememberPWD()) {
            return;
        }

        loginName = user.userName;
        // The manager is created once and reused, so repeated doLogin calls (for example from
        // enterGame) share one callback.
        if (loginDataManager == null) {
            loginDataManager = new LoginDataManager(uiCallBack);
        }
        loginDataManager.doRememberPwdLogin(lastLoginAccount.getLoginStr(), user.password);
        // The waiting dialog is dismissed in uiCallBack after every response, whatever its
        // what-code.
        CustomWaitingDialog.showWaitDlg(BeforeLoginActivity.this);
    }

    private DataManagerCallBack uiCallBack = new DataManagerCallBack() {

        @Override
        public void onBack(final int what, final int arg1, final int arg2, final Object obj) {
            switch (what) {
                case NetSourceListener.WHAT_SUCCESS:
                    BeforeLoginActivity.this.onSuccess((LoginData) obj);
                    break;
                case NetSourceListener.WHAT_NETERR:
                    BeforeLoginActivity.this.onFailed();
                    break;
                default:
                    break;
            }
            CustomWaitingDialog.dismissWaitDlg();

        }

    };
    private TicketUsableMgr ticketUsableMgr;

    /**
     * The response code decides the path: success with a user moves on to loginDone, two specific
     * codes show toasts, and any other code shows the server's responseMsg in a dialog.
     */
    public void onSuccess(LoginData data) {
        switch (data.reponseCode) {
            case AbstractNetData.RESPONSE_CODE_SUCCESS:
                UserBean user = data.user;
                if (user != null) {
                    int flag = 0;
                    // Stores the returned user as the current user before FloatBallService starts,
                    // so the service starts after the current user has been updated.
                    JoloAccoutUtil.updateCurUserInfo(data.user, flag, loginName);
                    startService(new Intent(BeforeLoginActivity.this, FloatBallService.class));
                    loginDone(data);
                } else {
                    // A success code without user data is treated like a bad password:
                    // LoginActivity opens after 1 s unless onPause cancels it first.
                    handler.postDelayed(goNextUiRunnable, 1000);
                    CommonUtils.showSingleToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_login_toast_pwd_error"));
                }
                break;

            case 90030002:
                ToastUtils.showToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_login_toast_uname_error"));
                break;

            case 90030004:
                ToastUtils.showToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_login_toast_pwd_error"));
                break;
            default:
                String sureStr = "我知道了";
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        // Both branches only dismiss, so any button closes the failure dialog and
                        // leaves the user on this screen.
                        if (sureStr != null && sureStr.equals(tag)) {
                            loginFailedDlg.dismissConfirmDlg();
                        } else {
                            loginFailedDlg.dismissConfirmDlg();
                        }
                    }
                };
                loginFailedDlg = new JoloLoginMessageDlg(BeforeLoginActivity.this);
                loginFailedDlg.showConfirmDlg(data.responseMsg, sureStr, null, listener);
                break;
        }
    }

    private void loginDone(LoginData data) {
        // The coupon count is fetched in the background and written to SaveDataBeanMgr; the rest
        // of loginDone does not wait for it.
        DataManagerCallBack ticketCallback = new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if (what == NetSourceListener.WHAT_SUCCESS && obj instanceof AbstractNetData) {
                    CouponNumberData ticketData = (CouponNumberData) obj;
                    SaveDataBeanMgr.getInstance().mAbleTicketTotal = ticketData.totalNumber;
                }
            }
        };
        if (ticketUsableMgr == null) {
            ticketUsableMgr = new TicketUsableMgr(ticketCallback);
        }
        ticketUsableMgr.request();

        isLoginSuccess = true;
        UserBean user = data.user;
        curLoginData = data;

        boolean isShow;
        // A missing timestamp reads 0, so the difference is huge and the prompt is allowed; a time
        // saved 10 h ago gives 36,000,000 < 86,400,000 and suppresses it.
        long showBindPhonetime = (long) CommonPreferences.getData(this, SP_BIND_PHONE_FILE_NAME, SP_BIND_PHONE_TIME_KEY, 0L);
        //当前时间比保存的时间多了24小时
        if (System.currentTimeMillis() - showBindPhonetime > bind_phone_time) {
            isShow = true;
        } else {
            isShow = false;
        }
        Log.e("beforeActivity", "bindphone==" + user.bindphone + "--realnameType==" + user.realnameType);
        DataStoreUtils.readLocalInfo(BeforeLoginActivity.this, BIND_PHONE_NOT_TIP_AGAIN);
        // Phone binding is checked first; the fragment must exist before initBindPhone, which
        // shows it, and the real-name checks resume in getBindPhoneData.
        if (TextUtils.isEmpty(user.bindphone) && isShow) {
            bindPhoneDialogFragment = new BindPhoneDialogFragment();
            initBindPhone();
        } else {
            // Verification is required only for realname types 2 or 3 with authenRequired equal to
            // 1; type 2 first shows a notice and opens the verification dialog when it is
            // dismissed.
            if ((3 == user.realnameType || 2 == user.realnameType) && 1 == user.authenRequired) {
                verifiedDialogFragment = new VerifiedDialogFragment();
                if (2 == user.realnameType) {
                    antiAddictionDialog = new AntiAddictionDialog(this);
                    String sureStr = "我知道了";
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            if (sureStr != null && sureStr.equals(tag)) {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            } else {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            }
                        }
                    };
                    antiAddictionDialog.showConfirmDlg("您的实名信息审核不通过，请重新正确填写实名信息！如有疑问请联系客服。", sureStr, null, listener);
                } else {
                    verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                }
            } else {
                // With no pending phone or real-name step, the age check decides whether the login
                // can finish.
                isBindPhoneAndAdult(data);
            }
        }
    }

    /**
     * 检测是否绑定了手机号和成年人
     */
    private void isBindPhoneAndAdult(LoginData data) {
        // Age is derived from the stored birthday string; the block applies only when the age is
        // under 18 and the server set timeLimit to 1.
        Date birthDate = JoloDateUtils.getDate(data.user.birthday);
        int age = DateUtils.getAgeByBirth(birthDate);
        Log.e("birthday", "birthday==" + data.user.birthday + "--age==" + age + "--time==" + curLoginData.user.timeLimit);
        if (age < 18 && curLoginData.user.timeLimit == 1) {//年龄小于18岁不能进入游戏
            String antiTip = "根据国家政策要求，未成年人需要进行防沉迷保护。您的帐号已触发防沉迷保护！如有疑问请联系客服。";
            antiAddictionDialog = new AntiAddictionDialog(this);
            String sureStr = "我知道了";
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    if (sureStr != null && sureStr.equals(tag)) {
                        antiAddictionDialog.dismissConfirmDlg();
                    } else {
                        antiAddictionDialog.dismissConfirmDlg();
                        verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                    }
                }
            };
            // oversea == 2 swaps in the identity-document message; either way the dialog is shown
            // and the method returns without setting a result, so the user stays on this screen.
            if (data.user.oversea == 2) {
                antiTip = "根据国家政策要求，该游戏需要使用中国居民身份证件信息实名认证。您的帐号实名认证信息不符合，请联系客服！";
            }
            antiAddictionDialog.showConfirmDlg(antiTip, sureStr, null, listener);
            return;
        } else {
            // Reads the advert again because it may have arrived after the 100 ms message; the
            // login result is saved before the advert or the finish, on both branches.
            getADV();
            if (null != advInfo) {//有广告
                //验证成功后，信息保存
                JoloAccoutUtil.setActivityResult(this, data.user, data.gameSignature, data.gameSignatureInfo);
                initAdvert();
                return;
            } else {
                JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, data.user, data.gameSignature, data.gameSignatureInfo);
                loginSucessFinish();
            }
        }
    }

    /**
     * Leaves advInfo untouched when there is no advert, so a value read earlier survives.
     */
    private void getADV() {
        SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
        if (adv == null || adv.getWebGameAd() == null)
            return;

        advInfo = adv.getWebGameAd();
    }

    /**
     * 提示进行实名认证
     */
    private void showRealNameTip(final String userName, final LoginData data) {
        String realNameNowStr = getString(ResourceUtil.getStringResIDByName(this,"jolo_realname_now"));
        String nextStr = getString(ResourceUtil.getStringResIDByName(this,"jolo_bind_next"));
        String content = getString(ResourceUtil.getStringResIDByName(this,"jolo_realname_login_tip"));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if (realNameNowStr != null && realNameNowStr.equals(tag)) {
                    Intent intent = new Intent(BeforeLoginActivity.this, UserAuthActivity.class);
                    intent.putExtra("AUTH_USERNAME_KEY", userName);
                    startActivityForResult(intent, 103);
                    realNameDlg.dismissConfirmDlg();
                } else {
                    JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, data.user, data.gameSignature, data.gameSignatureInfo);
                    DataStoreUtils.saveLocalInfo(BeforeLoginActivity.this, BIND_PHONE_NOT_TIP_AGAIN, "true");
                    realNameDlg.dismissConfirmDlg();
                    loginSucessFinish();
                }
            }
        };
        realNameDlg = new ConfirmDlg(BeforeLoginActivity.this);
        realNameDlg.showConfirmDlg(content, realNameNowStr, nextStr, listener);
    }

    /**
     * Shows the success toast, then closes this page through msgHandler's message 200.
     */
    private void loginSucessFinish() {
        CommonUtils.showSingleToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_login_toast_success"));
        msgHandler.sendEmptyMessage(200);
    }

    private Handler handler = new Handler();
    /**
     * Opens the full login screen with request 103, whose OK result onActivityResult forwards to
     * this activity's caller.
     */
    private Runnable goNextUiRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(BeforeLoginActivity.this, LoginActivity.class);
            startActivityForResult(intent, 103);
        }

    };
    public static final String DIRECT_REGISTER = "direct_register";

    @Override
    protected void onResume() {
        super.onResume();
        // The saved advert JSON is read on every resume, and the image URL is picked by the
        // current screen orientation.
        String sdkAdJson = DataStoreUtils.readLocalInfo(this, "login_adv");
        final SdkAd sdkAd = SdkAd.toSdkAd(sdkAdJson);
        String imageUrl = sdkAd.getSdkAdImgUrl(getResources().getConfiguration().orientation);
        // Visibility rules: a detected game center hides the view, a null validity shows the
        // layout's own image, 1 loads the remote image, 2 hides it but keeps its space, and other
        // values leave it as it is.
        if (gamecenter) {
            loginAdvIv.setVisibility(View.GONE);
        } else if (null == sdkAd.getSdkAdValid()) {
            loginAdvIv.setVisibility(View.VISIBLE);
        } else if (sdkAd.getSdkAdValid() == 1) {
            loginAdvIv.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(imageUrl, loginAdvIv);
        } else if (sdkAd.getSdkAdValid() == 2)
            loginAdvIv.setVisibility(View.INVISIBLE);
        loginAdvIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click opens the advert's download URL when one is set, otherwise a fixed page.
                if (!TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://gamecenter.example/page?id=gc"));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Drops a pending delayed LoginActivity launch so it cannot start after the user has left
        // this screen.
        handler.removeCallbacks(goNextUiRunnable);
        super.onPause();
    }

    private void onFailed() {
        // 离线登录没有网络
        handler.postDelayed(goNextUiRunnable, 1000);
        CommonUtils.showSingleToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_toast_net_error"));
    }

    public void changeAccount(View view) {
        doChangeAccount();
    }

    public void doChangeAccount() {
        // LoginActivity's static flag keeps a second instance from being stacked; it is set after
        // startActivityForResult so that later calls return early.
        if (LoginActivity.hasCreateLoginActivity()) {
            Log.e("jolo_dochangeAcc", "isCreateLoginActivity");
            return;
        }
        Intent intent = new Intent(BeforeLoginActivity.this, LoginActivity.class);
        intent.putExtra(FROM_FLAG_OPTION, true);
        startActivityForResult(intent, 103);
        LoginActivity.setLoginActivityFlag();
    }

    public void initAdvert() {
        // With no advert, login finishes directly with the success toast.
        if (advInfo == null) {
            loginSucessFinish();
            return;
        }
        Log.e("advertDialogFragment", "类型" + advInfo.getAdType());
        // The advert fields go in as fragment arguments; the user's choice comes back through
        // getAdvertData.
        advertDialogFragment = new AdvertDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("advert_type", advInfo.getAdType());
        bundle.putString("bakground_img", advInfo.getAdImgUrl());
        bundle.putString("advert_title", advInfo.getAdTitle());
        bundle.putString("advert_content", advInfo.getAdContent());
        bundle.putInt("advert_wap_type", advInfo.getAdLinkType());
        bundle.putString("advert_wap_link", advInfo.getAdLinkUrl());
        advertDialogFragment.setArguments(bundle);
        advertDialogFragment.show(this.getFragmentManager(), "AdvertDialogFragment");
    }

    public void initBindPhone() {
        // Precondition: bindPhoneDialogFragment was created by loginDone; with no saved account it
        // retries login instead.
        JoloAccount lastLoginAccount = JoloAccoutUtil.getLastLoginAccount();
        if (lastLoginAccount == null) {
            doLogin();
            CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this,"jolo_please_login_success_first"));
            return;
        }
        // Flag 4 and mobile-number logins count as already bound, so only the other accounts reach
        // the phone check.
        if ((lastLoginAccount.getFlag() != 4) && !JoloAccoutUtil.isMobileAccount(lastLoginAccount.getLoginStr())) {
            int flag = 0;
            JoloAccoutUtil.updateCurUserInfo(lastLoginAccount.getUser(), flag, loginName);
            UserBean curUser = JoloAccoutUtil.getCurUser();
            // Refreshes the current user first and shows the dialog only when its bound phone is
            // null or empty.
            if (curUser.bindphone == null || TextUtils.isEmpty(curUser.bindphone)){
                bindPhoneDialogFragment.show(BeforeLoginActivity.this.getFragmentManager(), "BindPhoneDialogFragment");
            }else {
                CommonUtils.showSingleToast(BeforeLoginActivity.this, new StringBuilder().append(getText(ResourceUtil.getStringResIDByName(this, "cur_phone_has_bind"))).toString());
            }
        }else {
            CommonUtils.showSingleToast(BeforeLoginActivity.this, ResourceUtil.getStringResIDByName(this,"jolo_has_bind_phone"));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK results from the login or auth screens (103) and from 102 pass the returned data to
        // this activity's caller and close it.
        if ((103 == requestCode || 102 == requestCode) && RESULT_OK == resultCode) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == FLOAT_PERMISSION) {
            Log.e("blogin", "BrequestCode");
            // After the overlay settings screen, the float-ball service starts only when a session
            // exists, whatever permission was granted.
            if (JoloAccoutUtil.getSessionId() != null) {
                Log.e("blogin", "login_success");
                startService(new Intent(BeforeLoginActivity.this, FloatBallService.class));
            }
            if (!Settings.canDrawOverlays(BeforeLoginActivity.this)) {
                Log.e("blogin", "SettingsNO");
            } else {
                Log.e("blogin", "SettingsYES");
                if (JoloAccoutUtil.getSessionId() != null) {
                    Log.e("blogin", "login_success");
                    startService(new Intent(BeforeLoginActivity.this, FloatBallService.class));
                }
            }
        } else {
            // For the remaining request codes an OK result always finishes; 100 also forwards the
            // data, and 104 and 105 from the advert targets just close the page.
            if (resultCode == RESULT_OK) {
                if (100 == requestCode) {
                    setResult(RESULT_OK, data);
                } else if (103 == requestCode) {
                    if (data != null) {
                        int authFlag = data.getIntExtra(UserAuthActivity.USER_AUTH_TYPE, 3);
                        if (authFlag == 1) {
                            ToastUtils.showToast(this, "实名认证成功，请重新登录！");
                        } else {
                            JoloAccoutUtil.setActivityResult(this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                            finish();
                        }
                    }
                    TordaRex.login(BeforeLoginActivity.this);
                    Log.e("before", "回调了");
                }
                finish();
            } else if (103 == requestCode) {
                if (null != curLoginData) {
                    JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                }
                finish();
            } else if (103 == requestCode) {
                JoloAccoutUtil.updateCurUserInfo(null, 0, null);
                setResult(RESULT_OK, data);
                finish();
            }

        }
    }


    //打客服电话
    public void doCallCustomerPhone(View view) {
        // Dials whatever follows the first colon: "Tel:123" gives indexOf 3 and substring(4) =
        // "123"; with no colon indexOf is -1 and the whole text is dialed.
        CommonUtils.doCallPhone(customerPhone.substring(customerPhone.indexOf(":") + 1), this);
    }
    /**
     * Builds a simple advert dialog from the same advert source; only the button tagged "取消"
     * dismisses it.
     */
    private void showADV() {
        SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
        if (adv == null || adv.getWebGameAd() == null)
            return;
        WebGameAd advInfo = adv.getWebGameAd();
        if (advInfo == null) {
            return;
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                if ("取消".equals(tag)) {
                    advDlg.dismissConfirmDlg();
                }
            }
        };

        advDlg = new JoloAdvDlg(BeforeLoginActivity.this);
        advDlg.showAdvDlg(advInfo.getAdTitle(), advInfo.getAdContent(), JLSDKParamsDataMgr.getGameQQ(), "取消", listener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The waiting dialog is static-managed, so it is closed here in case a login request is
        // still running when the activity dies.
        CustomWaitingDialog.dismissWaitDlg();
        // Resets the shared flag so hasCreateLoginActivity reports false once this screen is gone.
        isCreated = false;
    }

    @SuppressLint("NewApi")
    private void initFloatPermission() {
        Long lastSetting = (Long) CommonPreferences.getData(BeforeLoginActivity.this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);
        boolean isSetting = false;
        // A prompt within the last DAY_IN_MILLIS (86,400,000 ms) suppresses another one; a missing
        // timestamp of 0 always allows it.
        if (System.currentTimeMillis() - lastSetting >= android.text.format.DateUtils.DAY_IN_MILLIS) {
            isSetting = false;
        } else {
            isSetting = true;
        }
        // The permission exists only from API 23 (M), and the dialog is skipped when overlays are
        // already allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !isSetting && !Settings.canDrawOverlays(BeforeLoginActivity.this)) {
            joloFloatViewManagerDialog = new JoloFloatViewManagerDialog(BeforeLoginActivity.this);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    if ("确定".equals(tag)) {
                        try {
                            Class clazz = Settings.class;
                            // The settings action name is read from the Settings class by
                            // reflection; any failure, including a missing field, falls back to a
                            // toast asking the user to set it manually.
                            Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                            Intent intent = new Intent(field.get(null).toString());
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // The result comes back to onActivityResult under FLOAT_PERMISSION,
                            // where the float-ball service is started.
                            startActivityForResult(intent, FLOAT_PERMISSION);
                        } catch (Exception e) {
                            Toast.makeText(BeforeLoginActivity.this, "进入悬浮窗设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
                        }
                    }
                    joloFloatViewManagerDialog.dismissConfirmDlg();
                }
            };
            joloFloatViewManagerDialog.showUpdateDialog("取消", "", null, null, "确定", listener);
        }
        // The timestamp is saved on every call, even when no dialog was shown, so each call
        // restarts the one-day window.
        CommonPreferences.saveData(BeforeLoginActivity.this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
    }

    //绑定手机号回调
    @Override
    public void getBindPhoneData(int bindState, String bindPhone) {

        // States 0 and 1 rerun the same real-name check loginDone uses; any other state skips
        // straight to the age check.
        if (bindState == 0 || bindState == 1) {
            if (null == curLoginData) {
                return;
            }
            if ((3 == curLoginData.user.realnameType || 2 == curLoginData.user.realnameType) && 1 == curLoginData.user.authenRequired) {
                verifiedDialogFragment = new VerifiedDialogFragment();
                if (2 == curLoginData.user.realnameType) {
                    antiAddictionDialog = new AntiAddictionDialog(this);
                    String sureStr = "我知道了";
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            if (sureStr != null && sureStr.equals(tag)) {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            } else {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                            }
                        }
                    };
                    antiAddictionDialog.showConfirmDlg("您的实名信息审核不通过，请重新正确填写实名信息！如有疑问请联系客服。", sureStr, null, listener);

                } else {
                    verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                }
            } else {
                isBindPhoneAndAdult(curLoginData);
            }
        } else {
            isBindPhoneAndAdult(curLoginData);
        }
    }

    @Override
    public void getVerrifiedData(int realnameType, String birthday, int oversea) {
        // realnameType 1 means verification passed: the cached user is updated and the age check
        // runs again with the new birthday before the result is set and the advert shown.
        if (realnameType == 1) {
            if (curLoginData != null) {
                curLoginData.user.setRealnameType(realnameType);
                curLoginData.user.setBirthday(birthday);
                curLoginData.user.setOversea(oversea);
                if (birthday != null) {
                    Date birthDate = JoloDateUtils.getDate(birthday);
                    int age = DateUtils.getAgeByBirth(birthDate);
                    // An under-18 result with timeLimit 1 blocks here the same way
                    // isBindPhoneAndAdult does, leaving the activity open without a result.
                    if (age < 18 && curLoginData.user.timeLimit == 1) {
                        antiAddictionDialog = new AntiAddictionDialog(this);
                        String sureStr = "我知道了";
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();
                                if (sureStr != null && sureStr.equals(tag)) {
                                    antiAddictionDialog.dismissConfirmDlg();
                                } else {
                                    antiAddictionDialog.dismissConfirmDlg();
                                    verifiedDialogFragment.show(getFragmentManager(), "VerifiedDialogFragment");
                                }
                            }
                        };
                        antiAddictionDialog.showConfirmDlg("根据国家政策要求，未成年人需要进行防沉迷保护。您的帐号已触发防沉迷保护！如有疑问请联系客服。", sureStr, null, listener);
                        return;
                    } else {
                        //跳转到广告
                        if (curLoginData != null) {
                            JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                        }
                        initAdvert();
                    }
                } else {
                    //跳转到广告
                    if (curLoginData != null) {
                        JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                    }
                    initAdvert();
                }
            }
        } else if (realnameType == -1) {
            // 切换账号
            doChangeAccount();
        } else {
            // Any other type still saves the cached result and moves on to the advert, or finishes
            // directly when none exists.
            if (curLoginData != null) {
                JoloAccoutUtil.setActivityResult(BeforeLoginActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
            }
            initAdvert();
        }
    }


    @Override
    public void getAdvertData(int advertState, String wapUrl) {
        // 0 closes the advert and finishes with the success toast; 1 and 2 open the coupon center
        // (104) or the advert link (105), and an OK result from either closes this page in
        // onActivityResult.
        if (advertState == 0) {
            if (advertDialogFragment != null) {
                advertDialogFragment.dismiss();
            }
            loginSucessFinish();
        } else if (advertState == 1) {
            // 跳转到点券中心
            Intent intent = new Intent(this, TicketCenterActivity.class);
            intent.putExtra("jump_from_page", "jump_from_advert");
            startActivityForResult(intent, 104);
        } else if (advertState == 2) {
            // 跳转到广告链接
            Intent intent = new Intent(this, WapLinkActivity.class);
            intent.putExtra("wapUrl", wapUrl);
            startActivityForResult(intent, 105);
        }
    }

}
