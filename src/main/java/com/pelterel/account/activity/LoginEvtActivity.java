/*
 * After a login, this runs a fixed chain of prompts before the login goes back to the caller:
 * phone binding, then real-name verification, then an underage anti-addiction check, then an
 * optional advert, ending with a success toast and finish(). loginDone starts the chain. Each
 * dialog fragment reports back through one of the listener methods, which picks the next step.
 * curLoginData carries the login across those callbacks. The result is handed back through
 * JoloAccoutUtil.setActivityResult before the advert or finish. Both anti-addiction notices only
 * dismiss and do not set it.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelterel.account.actionBar.ActionBarActivity;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameAd;
import com.pelterel.account.net.datasource.login.LoginData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.ui.dialog.AdvertDialogFragment;
import com.pelterel.account.ui.dialog.AntiAddictionDialog;
import com.pelterel.account.ui.dialog.BindPhoneDialogFragment;
import com.pelterel.account.ui.dialog.ConfirmDlg;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.ui.dialog.FloatViewDialogFragment;
import com.pelterel.account.ui.dialog.JoloAdvDlg;
import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.DateUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.TicketCenterActivity;
import com.tordarex.home.activity.WapLinkActivity;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.datamgr.TicketUsableMgr;
import com.tordarex.home.utils.CommonUtils;
import com.tordarex.home.utils.JoloDateUtils;
import com.tordarex.home.utils.SaveDataBeanMgr;

import java.util.Date;

/**
 * Implements the four fragment listener interfaces so each dialog can call back into this activity
 * and move the login chain forward.
 */
public class LoginEvtActivity extends ActionBarActivity implements BindPhoneDialogFragment.BindPhone_Listener, VerifiedDialogFragment.Verified_Listener, AdvertDialogFragment.Advert_Listener, FloatViewDialogFragment.FloatView_Listener {

    /**
     * Local storage key that bindPhone writes "false" to.
     */
    protected static final String BIND_PHONE_NOT_TIP_AGAIN = "not_bind_again";
    /**
     * Name of a boolean intent extra, read in onCreate with a default of false.
     */
    public static final String FROM_FLAG_OPTION = "from";

    private JoloAdvDlg advDlg;
    private ConfirmDlg bindPhoneDlg;
    private ConfirmDlg realNameDlg;
    private AntiAddictionDialog antiAddictionDialog;
    /**
     * The login in progress, set by loginDone. The fragment callbacks and onActivityResult read it
     * to rebuild the result for the caller.
     */
    private LoginData curLoginData;
    /**
     * Becomes true once the float view dialog has reported back through getFloatViewData.
     */
    private boolean floatViewFinish = false;
    private BindPhoneDialogFragment bindPhoneDialogFragment;
    private VerifiedDialogFragment verifiedDialogFragment;
    private AdvertDialogFragment advertDialogFragment;
    private FloatViewDialogFragment floatViewDialogFragment;

    /**
     * Preferences file and key holding the millisecond timestamp of the last bind-phone prompt.
     * loginDone reads it with a default of 0.
     */
    public static String SP_BIND_PHONE_FILE_NAME = "SP_BIND_PHONE_FILE_NAME";
    public static String SP_BIND_PHONE_TIME_KEY = "SP_BIND_PHONE_TIME_KEY";
    /**
     * 24*60*60*1000 = 86,400,000 ms. The bind prompt is suppressed while less than this has passed
     * since the stored time.
     */
    private static final long bind_phone_time = 24*60*60*1000;//24小时不在提示，还有可能会提示，时间未过不提示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntent().getBooleanExtra(FROM_FLAG_OPTION, false);

        // Fetches advert info 200 ms after creation through the handler. isBindPhoneAndAdult also
        // calls getADV, so the advert check does not rely on this message having run first.
        handler.sendEmptyMessageDelayed(SHOW_ADV, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes handled here: 103 carries UserAuthActivity.USER_AUTH_TYPE, 100 forwards
        // its data, 104 and 105 are the ticket centre and web link started from getAdvertData.
        if(resultCode == Activity.RESULT_OK){
            if(103 == requestCode){

                if(data!=null){
                    // Auth type 1 only shows a "re-login" toast and leaves the activity open. Any
                    // other value, including the default 3 when the extra is missing, returns the
                    // login and finishes.
                    if (data.getIntExtra(UserAuthActivity.USER_AUTH_TYPE, 3) == 1) {
                        ToastUtils.showToast(LoginEvtActivity.this, "实名认证成功，请重新登录！");
                    } else {
                        JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                        finish();
                    }
                    Log.e("USER_AUTH_TYPE",data.getIntExtra(UserAuthActivity.USER_AUTH_TYPE, 3)+"");
                }
            }else if(100 == requestCode) {
                // Passes the returned intent on to this activity's own caller unchanged.
                setResult(Activity.RESULT_OK,data);
                Log.e("request_code_register","LoginEvtActivity");
                finish();
            }else {
                // Any other OK result, including 104 and 105, finishes without the success toast.
                finish();
            }
        }else if(103 == requestCode) {
            JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
            finish();
        }else if(104 == requestCode) {
            loginSucessFinish();
        }else if(105 == requestCode) {
            loginSucessFinish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the waiting dialog and the advert dialog on pause so neither outlives the
        // window.
        CustomWaitingDialog.dismissWaitDlg();
        if(advDlg != null) {
            advDlg.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses every dialog this activity may hold so none is left attached to a destroyed
        // window.
        CustomWaitingDialog.dismissWaitDlg();
        if(advDlg != null) {
            advDlg.dismiss();
        }

        if(bindPhoneDlg != null) {
            bindPhoneDlg.dismissConfirmDlg();
        }

        if(realNameDlg != null) {
            realNameDlg.dismissConfirmDlg();
        }

        if(antiAddictionDialog != null){
            antiAddictionDialog.dismissConfirmDlg();
        }
    }

    /**
     * Entry point once login succeeds. It refreshes the usable coupon count in the background,
     * then shows at most one of: the bind-phone fragment, the real-name prompt, or the age and
     * advert path.
     */
    protected void loginDone(final LoginData data) {
        DataManagerCallBack ticketCallback = new DataManagerCallBack() {
            @Override
            public void onBack(final int what, final int arg1, final int arg2, Object obj) {
                // On success, the payload is treated as CouponNumberData and its total is kept in
                // the shared SaveDataBeanMgr bean.
                if (what == NetSourceListener.WHAT_SUCCESS && obj instanceof AbstractNetData) {
                    CouponNumberData ticketData = (CouponNumberData) obj;
                    //我的可用的优惠券
                    SaveDataBeanMgr.getInstance().mAbleTicketTotal = ticketData.totalNumber;
                }
            }
        };

        // The coupon manager is created once and reused. request() fires again on every call.
        if (ticketUsableMgr == null) {
            ticketUsableMgr = new TicketUsableMgr(ticketCallback);
        }
        ticketUsableMgr.request();

        final UserBean user = data.user;
        curLoginData = data;
        boolean isShow = true;
        // Example: a stored 0 makes timeDiff the current epoch time, far above 86,400,000, so
        // isShow is true. If the prompt was stored one hour ago, timeDiff is 3,600,000 and isShow
        // is false.
        long showBindPhonetime = (Long) CommonPreferences.getData(this, SP_BIND_PHONE_FILE_NAME, SP_BIND_PHONE_TIME_KEY, 0L);
        long timeDiff = System.currentTimeMillis() - showBindPhonetime;
        if(timeDiff>bind_phone_time){
            isShow = true;
        }else{
            isShow = false;
        }

        DataStoreUtils.readLocalInfo(this, BIND_PHONE_NOT_TIP_AGAIN);

        // Phone binding is offered only when no phone is bound and the 24-hour window has passed.
        // Otherwise a failed real-name state is checked, and only then age and advert.
        if (TextUtils.isEmpty(user.bindphone) && isShow) {// 未绑定手机

            //未绑定手机，显示绑定异步窗口
            if (bindPhoneDialogFragment == null) {
                bindPhoneDialogFragment = new BindPhoneDialogFragment();
            }
            initBindPhone();

        } else if((3 == user.realnameType || 2==user.realnameType) && 1 == user.authenRequired){//如果是游戏要求实名认证，并且有未审核通过的，提示实名认证信息未通过
            verifiedDialogFragment = new VerifiedDialogFragment();
            if(verifiedDialogFragment.isAdded()){
                getFragmentManager().beginTransaction().remove(verifiedDialogFragment).commit();
            }

            // Type 2 first shows a failure notice. Both branches of its click handler dismiss it
            // and open the verification fragment, so any button leads to re-verification.
            if(2==user.realnameType){
                antiAddictionDialog = new AntiAddictionDialog(this);
                final String sureStr = "我知道了";
                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String tag = (String) v.getTag();
                        if (sureStr != null &&sureStr.equals(tag)) {
                            antiAddictionDialog.dismissConfirmDlg();
                            verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                        } else {
                            antiAddictionDialog.dismissConfirmDlg();
                            verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                        }

                    }
                };
                antiAddictionDialog.showConfirmDlg("您的实名信息审核不通过，请重新正确填写实名信息！如有疑问请联系客服。", sureStr, null, listener);
            }else{
                verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
            }

        } else {

            isBindPhoneAndAdult(data);
        }
    }


    /**
     *  判断用户是否年满18周岁，未成年且受时间限制时提示防沉迷，否则完成登录
     * @param data 登录数据
     */
    private void isBindPhoneAndAdult(LoginData data) {

        // Age is computed from the stored birthday. Only users under 18 whose timeLimit is 1 are
        // stopped here.
        Date birthDate = JoloDateUtils.getDate(data.user.birthday);
        Log.e("birthday","birthDate=="+birthDate);
        int age = DateUtils.getAgeByBirth(birthDate);
        Log.e("birthday","birthday=="+data.user.birthday+"--age=="+age+"--time=="+curLoginData.user.timeLimit);
        // Example: age 16 with timeLimit 1 shows the notice and sets no result. Age 16 with
        // timeLimit 0, or age 20, goes on to the advert branch.
        if(age<18&&curLoginData.user.timeLimit==1){//需要判断年龄，是否属于防沉迷时间内
            String antiTip = "根据国家政策要求，未成年人需要进行防沉迷保护。您的帐号已触发防沉迷保护！如有疑问请联系客服。";
            antiAddictionDialog =new AntiAddictionDialog(this);
            final String sureStr = "我知道了";
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();
                    if (sureStr != null &&sureStr.equals(tag)) {
                        antiAddictionDialog.dismissConfirmDlg();
                    } else {
                        antiAddictionDialog.dismissConfirmDlg();
                        verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                    }
                }
            };

            // oversea == 2 swaps the notice for the one about verification with a resident
            // identity document.
            if(data.user.oversea==2){
                antiTip ="根据国家政策要求，该游戏需要使用中国居民身份证件信息实名认证。您的帐号实名认证信息不符合，请联系客服！";
            }
            antiAddictionDialog.showConfirmDlg(antiTip, sureStr, null, listener);

        }else{
            // Refreshes advInfo. It keeps any earlier value when no advert is available now.
            getADV();
            if(advInfo!=null){
                // The result is set before the advert appears, so the caller gets the login
                // whichever way the advert is closed.
                JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, data.user, data.gameSignature, data.gameSignatureInfo);
                initAdvert();

            }else{
                JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, data.user, data.gameSignature, data.gameSignatureInfo);
                loginSucessFinish();

            }

        }
    }
    /**
     * Shows the success toast, with the string looked up by resource name, and finishes without
     * changing the result already set.
     */
    private void loginSucessFinish() {
        ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_login_toast_success"));
        finish();
    }

    /**
     * Returns true below API 23, or when the float setting time stored by getFloatViewData is
     * under one day old. Otherwise the answer is Settings.canDrawOverlays. Example: a value stored
     * 2 hours ago returns true without checking.
     */
    @SuppressLint("NewApi")
    private boolean hasFloatPermission() {
        Long showSettingTime = (Long) CommonPreferences.getData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0L);

        boolean showTime = false;
        long timeDiff = System.currentTimeMillis() - showSettingTime;
        if(timeDiff< android.text.format.DateUtils.DAY_IN_MILLIS){//如果时间在一天之内,24*60*60*1000
            showTime = true;
        }else{
            showTime = false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!showTime) {
            if (!Settings.canDrawOverlays(LoginEvtActivity.this)){
                return false;
            }else{
                return true;
            }
        }else {
            return true;
        }
    }

    //延时获取广告信息
    @SuppressLint("HandlerLeak")
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SHOW_ADV == msg.what) {
                getADV();
            }
        }
    };

    protected static final int SHOW_ADV = 1;

    private TicketUsableMgr ticketUsableMgr;

    private WebGameAd advInfo;

    /**
     * Copies the game advert into advInfo only when both the advert info and its web game ad are
     * non-null. It never clears an advert already stored.
     */
    private void getADV() {
        SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
        if(adv!=null&&adv.getWebGameAd()!=null){
            advInfo = adv.getWebGameAd();
        }else{
            return;
        }

    }
    /**
     * With no advert, the login finishes at once. Otherwise the ad's fields go into the fragment
     * arguments, with advert type and link type stored as ints from their short values.
     */
    public void initAdvert(){

        if(advInfo==null){
            loginSucessFinish();
            return;
        }
        advertDialogFragment = new AdvertDialogFragment();
        Bundle mBundle = new Bundle();  //定义一个Bundle
        mBundle.putInt("advert_type", advInfo.getAdType().shortValue());
        mBundle.putString("bakground_img", advInfo.getAdImgUrl());
        mBundle.putString("advert_title", advInfo.getAdTitle());
        mBundle.putString("advert_content", advInfo.getAdContent());
        mBundle.putInt("advert_wap_type", advInfo.getAdLinkType().shortValue());
        mBundle.putString("advert_wap_link", advInfo.getAdLinkUrl());
        advertDialogFragment.setArguments(mBundle);
        advertDialogFragment.show(getFragmentManager(), "AdvertDialogFragment");
    }
    /**
     * Shows the bind-phone fragment for the cached current user. Without a cached user, only a
     * toast is shown.
     */
    public void initBindPhone() {

        // Without a current user, only a toast is shown and the dialog never opens.
        if(JoloAccoutUtil.getCurUser()==null){
            CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this,"jolo_please_login_success_first"));
            return ;
        }

        // 从缓存获取信息
        UserBean mCurUser = JoloAccoutUtil.getCurUser();

        // If the cached user already has a phone, only a toast says so and no dialog is shown.
        if(mCurUser.bindphone!=null && !TextUtils.isEmpty(mCurUser.bindphone)){
            CommonUtils.showSingleToast(LoginEvtActivity.this, ""+getText(ResourceUtil.getStringResIDByName(this, "cur_phone_has_bind")));
        }else {
            // Removes the fragment if it is already attached before showing it, because show() on
            // an added fragment would fail.
            if(bindPhoneDialogFragment.isAdded()){
                getFragmentManager().beginTransaction().remove(bindPhoneDialogFragment).commit();
            }
            bindPhoneDialogFragment.show(getFragmentManager(), "BindPhoneDialogFragment");
        }

    }

    /**
     * Stores "false" under BIND_PHONE_NOT_TIP_AGAIN and shows a toast. It does not change the
     * current login chain.
     */
    public void bindPhone(View v){
        DataStoreUtils.saveLocalInfo(LoginEvtActivity.this, BIND_PHONE_NOT_TIP_AGAIN, "false");
        ToastUtils.showToast(LoginEvtActivity.this, ResourceUtil.getStringResIDByName(this, "jolo_alert_content_6"));
    }
    @Override
    public void getBindPhoneData(int bindState, String bindPhone) {
        if(curLoginData==null){
            return;
        }
        if(bindState==0||bindState==1){
            if(curLoginData==null){
                return;
            }
            if((3 == curLoginData.user.realnameType||2==curLoginData.user.realnameType) && 1 == curLoginData.user.authenRequired){//如果是游戏要求实名认证，并且有未审核通过的，提示实名认证信息未通过
                verifiedDialogFragment = new VerifiedDialogFragment();
                // Same flow as in loginDone: type 2 shows the failure notice first, and either
                // button opens verification.
                if(2==curLoginData.user.realnameType){
                    antiAddictionDialog = new AntiAddictionDialog(this);
                    final String sureStr = "我知道了";
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            if (sureStr != null &&sureStr.equals(tag)) {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                            } else {
                                antiAddictionDialog.dismissConfirmDlg();
                                verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                            }
                        }
                    };
                    antiAddictionDialog.showConfirmDlg("您的实名信息审核不通过，请重新正确填写实名信息！如有疑问请联系客服。", sureStr, null, listener);
                }else{
                    verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                }
            }else{
                isBindPhoneAndAdult(curLoginData);
            }

        }else{
            isBindPhoneAndAdult(curLoginData);
        }
    }

    @Override
    public void getVerrifiedData(int realnameType, String birthday, int oversea) {
        if(realnameType==1){//实名认证成功
            if(curLoginData!=null){

                curLoginData.user.setRealnameType(realnameType);
                curLoginData.user.setBirthday(birthday);
                curLoginData.user.setOversea(oversea);
                // A null birthday skips the age check and goes straight to result and advert.
                if(birthday!=null){
                    Date birthDate = JoloDateUtils.getDate(birthday);
                    int age = DateUtils.getAgeByBirth(birthDate);
                    Log.e("getVerrifiedData","age=="+age+"--time=="+curLoginData.user.timeLimit);
                    // Same under-18 check as isBindPhoneAndAdult. The verification just returned
                    // its birthday, so the age reflects the new data.
                    if(age<18&&curLoginData.user.timeLimit==1){//需要判断年龄，是否属于防沉迷时间内
                        String antiTip = "根据国家政策要求，未成年人需要进行防沉迷保护。您的帐号已触发防沉迷保护！如有疑问请联系客服。";
                        antiAddictionDialog =new AntiAddictionDialog(this);
                        final String sureStr = "我知道了";
                        View.OnClickListener listener = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();
                                if (sureStr != null &&sureStr.equals(tag)) {
                                    antiAddictionDialog.dismissConfirmDlg();
                                } else {
                                    antiAddictionDialog.dismissConfirmDlg();
                                    verifiedDialogFragment.show(getFragmentManager(),"VerifiedDialogFragment");
                                }
                            }
                        };
                        antiAddictionDialog.showConfirmDlg(antiTip, sureStr, null, listener);

                    }else{
                        if(curLoginData!=null){
                            JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                        }

                        // initAdvert uses whatever advInfo holds at this point. If it is null, it
                        // finishes with the success toast.
                        initAdvert();

                    }
                }else{
                    if(curLoginData!=null){
                        JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
                    }

                    initAdvert();
                }
            }
        }else if(realnameType==-1){
            return;
        }else{
            if(curLoginData!=null){
                JoloAccoutUtil.setActivityResult(LoginEvtActivity.this, curLoginData.user, curLoginData.gameSignature, curLoginData.gameSignatureInfo);
            }
            initAdvert();
        }
    }

    @Override
    public void getAdvertData(int advertState, String wapUrl) {

        if(advertState==0){
            if(advertDialogFragment!=null){
                advertDialogFragment.dismiss();
            }
            loginSucessFinish();
        }else if(advertState==1){
            Intent intent = new Intent(LoginEvtActivity.this, TicketCenterActivity.class);
            intent.putExtra("jump_from_page", "jump_from_advert");
            // Request code 104 is picked up in onActivityResult, which finishes this activity when
            // the ticket centre returns.
            startActivityForResult(intent, 104);
        }else if(advertState==2){
            Intent intent = new Intent(LoginEvtActivity.this, WapLinkActivity.class);
            intent.putExtra("wapUrl",wapUrl);
            // Request code 105 is handled the same way once the web page returns.
            startActivityForResult(intent, 105);
        }
    }


    @Override
    public void getFloatViewData(int floatState) {
        floatViewFinish = true;
        CommonPreferences.saveData(this, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
    }



}
