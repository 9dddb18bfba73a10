/*
 * Shows a launch screen that can hold SDK start-up behind a stored privacy consent, then asks for
 * storage permissions (plus phone state below Android Q) at most once every two days before
 * initializing. Initialization sets server hosts, client version info and remote configs, and
 * starts and binds DownloadService. It then posts two delayed messages: a game-update check after
 * one second and a timeout after three seconds. A newer server version opens an update dialog
 * driven by the bound service; every other outcome sets a "success" result and finishes. The
 * static fields isInit, isUpdateState, updateCallBack and updateDialog are shared across
 * instances, and the ServiceConnection supplies the downloadBinder that the dialog's buttons need.
 */
package com.tordarex.home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.activity.JoloWebPageActivity;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.dialog.CustomWaitingDialog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.GbaoPayConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.datamgr.ContactConfigMgr;
import com.tordarex.home.datamgr.GameUpdateMgr;
import com.tordarex.home.datamgr.GbaoPayConfigMgr;
import com.tordarex.home.datamgr.SdkConfigMgr;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.update.DownloadService;
import com.tordarex.home.utils.DestoryUtils;
import com.tordarex.home.utils.PermissionUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Every exit path calls setInitResult before finish, so the caller always gets RESULT_OK with an
 * init_state extra.
 */
public class InitTordaRexActivity extends JLSDKRootActivity {

    /**
     * Set to this in onCreate and used as the Context for preference and resource-by-name lookups.
     */
    private Context mCtx;
    private String gameCode;
    private String deviceID;
    /**
     * Comes from the "openPrivacy" extra. When false, the consent panel is never shown and
     * permission handling starts at once.
     */
    private boolean showPrivacy = false;
    private LinearLayout privacyLl;
    private TextView userAgreementLink_tv;
    private TextView privacyAgreementLink_tv;
    private Button disagreenBtn;
    private Button agreenBtn;
    /**
     * Static, so it outlives this activity. setInitResult sets it to true and nothing here resets
     * it.
     */
    public static boolean isInit = false;
    /**
     * Preference file and key for the consent flag. Only the agree button writes true to it.
     */
    public static String PRIVACY_AGREEMENT_STATE = "PRIVACY_AGREEMENT_STATE";
    public static String PRIVACY_AGREEMENT_KEY = "PRIVACY_AGREEMENT_STATE_KEY";
    /**
     * 1000*60*60*24 = 86,400,000 ms, one day. Cached SDK config older than this is fetched again
     * in initSDKConfig.
     */
    private static final long interval_time = 1000*60*60*24;

    private ProgressBar progressBar;
    /**
     * Handler message codes. initSDK sends UPDATE_GAME after 1000 ms and INIT_TIME_OUT after 3000
     * ms.
     */
    private static final int UPDATE_GAME = 100;
    private static final int INIT_TIME_OUT = 101;
    private List<String> hosts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so it runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is found by name at run time, so a resource with this name must be packaged
        // with the app.
        setContentView(ResourceUtil.getLayoutResIDByName(this,"jolo_activity_init"));
        mCtx = this;
        Intent intentData = getIntent();
        gameCode = intentData.getStringExtra("gameCode");
        deviceID = intentData.getStringExtra("deviceID");
        // The game code is handed to JoloAccoutUtil before any request is sent, so later requests
        // can use it.
        JoloAccoutUtil.setGameCode(gameCode);
        showPrivacy = intentData.getBooleanExtra("openPrivacy",false);
        // A null deviceID leaves ClientInfo.oaid unchanged.
        if(deviceID != null) {
            ClientInfo.oaid = deviceID;
            Log.e("Jolo_deviceID","jolo_oaid=="+deviceID);
        }
        // All views are resolved by resource name, the same way as the layout.
        privacyLl = findViewById(ResourceUtil.getIdResIDByName(mCtx,"privacy_agreement_ll"));
        agreenBtn = findViewById(ResourceUtil.getIdResIDByName(mCtx,"privacy_agreenment_agree_btn"));
        userAgreementLink_tv = findViewById(ResourceUtil.getIdResIDByName(mCtx,"user_agreement_link_tv"));
        privacyAgreementLink_tv = findViewById(ResourceUtil.getIdResIDByName(mCtx,"privacy_agreement_link_tv"));
        disagreenBtn = findViewById(ResourceUtil.getIdResIDByName(mCtx,"privacy_agreenment_disagree_btn"));
        progressBar = findViewById(ResourceUtil.getIdResIDByName(mCtx,"jolo_init_progress"));
        // Both links open the same web page activity. Only the privacy_link_type extra tells it
        // which document to show.
        userAgreementLink_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InitTordaRexActivity.this,JoloWebPageActivity.class);
                intent.putExtra("privacy_link_type","user_agreement_link");
                startActivity(intent);
            }
        });
        privacyAgreementLink_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InitTordaRexActivity.this,JoloWebPageActivity.class);
                intent.putExtra("privacy_link_type","privacy_agreement_link");
                startActivity(intent);
            }
        });
        // Agreeing hides the panel and saves true, so later launches skip the panel, then
        // continues into the permission flow.
        agreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyLl.setVisibility(View.GONE);
                CommonPreferences.saveData(mCtx,PRIVACY_AGREEMENT_STATE, PRIVACY_AGREEMENT_KEY,true);
                checkPermission(InitTordaRexActivity.this);
            }
        });
        // Declining ends the whole process rather than just this activity, so the host app cannot
        // continue without consent.
        disagreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.os.Process.killProcess(android.os.Process.myPid());
                Runtime.getRuntime().exit(0);

                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                manager.killBackgroundProcesses(getPackageName());
            }
        });
        // Defaults to false when nothing was saved. The cast relies on getData returning the same
        // type as the default.
        boolean isAgreen =(Boolean)  CommonPreferences.getData(mCtx,PRIVACY_AGREEMENT_STATE,PRIVACY_AGREEMENT_KEY,false);
        // Three outcomes. If showPrivacy is false, go straight to permissions. If it is true and
        // consent was saved, also go to permissions. If it is true and there is no consent, show
        // the panel and wait for a button.
        if(showPrivacy) {
            if(isAgreen) {
                checkPermission(InitTordaRexActivity.this);
            }else {
                privacyLl.setVisibility(View.VISIBLE);
            }
        }else {
            checkPermission(InitTordaRexActivity.this);
        }

    }

    /**
     * Keeps only the host part of each fixed URL, so an entry with a trailing slash yields the
     * same host as one without. A malformed entry is logged and skipped. Each call replaces the
     * hosts field with a new list.
     */
    private List<String> getHost() {
        hosts = new ArrayList<>();
        List<String> domains = new ArrayList<>();
        domains.add("http://pps.gamesdk.example");
        domains.add("http://gis.gamesdk.example");
        domains.add("http://pas.gamesdk.example/");
        for (String domain:domains) {
            URL  host = null;
            try {
                host = new URL(domain);
                hosts.add(host.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }
        return hosts;
    }

    /**
     * Order matters. Hosts are set before any request is made, and ClientInfo.getInstance runs
     * before apkVerName, apkVerCode and checkSDKProvider read its static values.
     */
    private void initSDK() {
        progressBar.setVisibility(View.VISIBLE);
        initHost();
        JoloAccoutUtil.initJoloAccountUtil(this,gameCode);
        ClientInfo.getInstance(this);
        JoloPay.sdkversion= ClientInfo.apkVerName;
        ClientInfo.getInstance(this);
        JoloPay.sdkversioncode= ClientInfo.apkVerCode;
        // Starting the service keeps it alive apart from this binding. Binding delivers
        // downloadBinder through connection.
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent); // 启动服务
        bindService(intent, connection, BIND_AUTO_CREATE); // 绑定服务
        initSDKConfig();
        checkSDKProvider(this);
        // The update check gets a two-second head start on the timeout. If it returns data, it
        // removes INIT_TIME_OUT; otherwise the timeout finishes the activity.
        mHandler.sendEmptyMessageDelayed(UPDATE_GAME,1000);
        mHandler.sendEmptyMessageDelayed(INIT_TIME_OUT,3000);
    }



    /**
     * Built-in defaults are set first. Each is then replaced by a non-empty host saved under
     * JoloPay.SP_MAIN_HOST. The empty-string default means nothing was saved, so the built-in host
     * stays.
     */
    private void initHost() {
        JoloHostUtils.initJoloHost(mCtx);
        JoloHostUtils.setPpsHost("https://pps.gamesdk.example");
        JoloHostUtils.setGisHost("https://gis.gamesdk.example");
        JoloHostUtils.setPayHost("https://pas.gamesdk.example/");

        String curPPSMainHost =(String)  CommonPreferences.getData(mCtx, JoloPay.SP_MAIN_HOST,JoloPay.SP_PPS_MAIN_HOST_KEY,"");
        String curGISMainHost =(String)  CommonPreferences.getData(mCtx, JoloPay.SP_MAIN_HOST,JoloPay.SP_GIS_MAIN_HOST_KEY,"");
        String curPayMainHost =(String)  CommonPreferences.getData(mCtx, JoloPay.SP_MAIN_HOST,JoloPay.SP_PAY_MAIN_HOST_KEY,"");
        if(!TextUtils.isEmpty(curPPSMainHost)) {
            JoloHostUtils.setPpsHost(curPPSMainHost);
        }
        if(!TextUtils.isEmpty(curGISMainHost)) {
            JoloHostUtils.setGisHost(curGISMainHost);
        }
        Log.e("curPayMainHost","curPayMainHost=="+curPayMainHost);
        if(!TextUtils.isEmpty(curPayMainHost)) {
            JoloHostUtils.setPayHost(curPayMainHost);
        }
    }

    /**
     * Runs three independent requests. Contact and payment config are fetched on every launch. SDK
     * config is fetched only when its cache timestamp is missing or older than interval_time.
     */
    private void initSDKConfig() {
        ContactConfigMgr contactConfigMgr = new ContactConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                // Only a success carrying a data object is stored. A failed request leaves
                // previously saved contact values as they were.
                if(what == NetSourceListener.WHAT_SUCCESS){
                    if(obj != null && obj instanceof AbstractNetData){
                        ContactConfig contactConfigData = (ContactConfig)obj;
                        long updateTime =  System.currentTimeMillis();
                        Log.e("jolo_ContactConfig","wechat:"+contactConfigData.getWechat()+"---type:"+contactConfigData.getContactType());
                        // Records when the contact config was fetched. Nothing in this class reads
                        // it back.
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY,updateTime);
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_PHONE_KEY",contactConfigData.getPhone());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_QQ_KEY",contactConfigData.getQq());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_WECAHT_KEY",contactConfigData.getWechat());
                        // The contact type is narrowed through shortValue to an int before it is
                        // saved.
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_CONTACT_CONFIG,"SP_CP_CONTACT_TYPE_KEY",(int) contactConfigData.getContactType().shortValue());
                    }
                }
            }

        });
        contactConfigMgr.request();


        GbaoPayConfigMgr gbaoPayConfigMgr = new GbaoPayConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if(what == NetSourceListener.WHAT_SUCCESS){
                    if(obj != null && obj instanceof AbstractNetData){
                        GbaoPayConfig gbaoConfig = (GbaoPayConfig)obj;
                        // Payment config is held in memory by JoloAccoutUtil and not persisted, so
                        // each launch depends on this request to get it.
                        JoloAccoutUtil.setGbaoPayConfig(gbaoConfig.gbaoPayConfig);
                        Log.e("jolo_GbaoPayConfig","GbaoPayConfig=="+JoloAccoutUtil.getGbaoPayConfig());
                    }
                }
            }
        });
        gbaoPayConfigMgr.request();



        SdkConfigMgr sdkConfigMgr = new SdkConfigMgr(new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                if(what == NetSourceListener.WHAT_SUCCESS){
                    if(obj != null && obj instanceof AbstractNetData){
                        SdkConfig data = (SdkConfig)obj;
                        // This timestamp is the value read back below to decide whether the next
                        // launch must fetch again.
                        CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME,JoloPay.SP_CP_TIME_KEY,System.currentTimeMillis());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_NAME_KEY",data.getMarkName());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_LOGO_URL_KEY",data.getMarkImgUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_USEPROTOCOL_URL_KEY",data.getUseProtocolUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_QUESTION_URL_KEY",data.getQuestionUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_LINGH_URL_KEY",data.getFloatImgLightUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_DARK_URL_KEY",data.getFloatImgDarkUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_LEFT_URL_KEY",data.getFloatImgLeftUrl());
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_FLOAT_RIGHT_URL_KEY",data.getFloatImgRightUrl());
                        // The download-valid flag is saved as an int taken from its byte value.
                        int isShow = data.getApkDownloadValid().byteValue();
                        CommonPreferences.saveData(mCtx,JoloPay.SP_CP_FILE_NAME,"SP_CP_APKDOWNLOAD_ISSHOW_KEY",isShow);
                    }
                }else {
                    // Any non-success result clears the whole SP_CP_FILE_NAME file, timestamp
                    // included, so the next launch reads 0 and fetches again.
                    CommonPreferences.clear(mCtx,JoloPay.SP_CP_FILE_NAME);
                }
            }
        });
        // Example: saved at T and now T + 90,000,000 ms. The difference exceeds 86,400,000, so a
        // request is sent. At T + 3,600,000 ms nothing is sent.
        long time =(Long)  CommonPreferences.getData(mCtx,JoloPay.SP_CP_FILE_NAME,JoloPay.SP_CP_TIME_KEY,0L);
        if(time == 0) {
            sdkConfigMgr.request();
        }else {
            if(System.currentTimeMillis() - time  > interval_time) {
                sdkConfigMgr.request();
            }
        }
    }


    /**
     * Static. doGameUpdate sets it to true only when the server version is newer, and the no-data
     * and failure branches reset it to false.
     */
    public static boolean isUpdateState = false;

    /**
     * Runs only when apkVerCode is above 6300000. It checks for a provider whose authority is
     * ClientInfo.packageName plus ".update.fileProvider". That is the same authority the install
     * intent in doGameUpdate builds its content URI from, so a missing declaration shows a long
     * toast.
     */
    private static void checkSDKProvider(Context activity) {
        if(ClientInfo.apkVerCode > 6300000) {
            try {
                String packageName = activity.getPackageName();
                PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
                // A host that declares no providers has none here, and gets the warning below.
                ProviderInfo[] providers = info.providers != null ? info.providers : new ProviderInfo[0];
                boolean isOK = false;
                for(ProviderInfo provider : providers) {
                    Log.d("providers","authority is " + provider.authority);
                    if((ClientInfo.packageName + ".update.fileProvider").equals(provider.authority)) {
                        isOK = true;
                        Log.d("providers","jolo authority is ok" + provider.authority);
                    }
                }

                if(!isOK) {
                    Toast.makeText(activity, "jolo provider authority 配置错误，请检查AndroidManifest.xml文件", Toast.LENGTH_LONG).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.d("providers","package not found");
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so the dialog reference outlives the instance. The download listener in
     * onServiceConnected reads it to show progress.
     */
    private static DataManagerCallBack updateCallBack;
    private static JoloGameUpdateDialog updateDialog;
    /**
     * Starts and binds DownloadService again with the same connection, then sends the update
     * request. The returned value is whatever isUpdateState held when request() returned.
     */
    private boolean checkGameUpdate(Context activity) {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent); // 启动服务
        bindService(intent, connection, BIND_AUTO_CREATE); // 绑定服务
        updateCallBack = new DataManagerCallBack() {
            @Override
            public void onBack(int what, int arg1, int arg2, Object obj) {
                // The progress bar is hidden on every response, whatever the outcome.
                progressBar.setVisibility(View.GONE);
                if(what == NetSourceListener.WHAT_SUCCESS){
                    if(obj != null && obj instanceof AbstractNetData){
                        SdkForceUpdateConfig updateData = (SdkForceUpdateConfig) obj;
                        doGameUpdate(activity,updateData);
                        // Once update data arrives, the pending timeout is cancelled. The activity
                        // stays open for the dialog, or doGameUpdate finishes it if no newer
                        // version exists.
                        if(mHandler != null) {
                            mHandler.removeCallbacks(runnable);
                            mHandler.removeMessages(INIT_TIME_OUT);
                        }
                    } else {
                        isUpdateState = false;
                        setInitResult("success");
                        finish();
                    }
                }else {
                    isUpdateState = false;
                    setInitResult("success");
                    finish();
                }
            }
        };
        new GameUpdateMgr(updateCallBack).request();
        return isUpdateState;
    }


    /**
     * Returns early if the activity is already destroyed, so no dialog is shown for a dead window.
     */
    private void doGameUpdate(Context activity,SdkForceUpdateConfig data) {
        if(DestoryUtils.isDestroy(this))
            return;
        updateDialog = new JoloGameUpdateDialog(activity);
        int updateGameVersion = data.getGameVersionInt();
        Log.e("versionCode","versionCode:"+updateGameVersion);
        // Example: server version 12 against gameVerCode 11 shows the dialog. If both are 12, the
        // activity finishes with success.
        if(updateGameVersion > ClientInfo.gameVerCode) {
            isUpdateState = true;
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag starts as the label passed to showUpdateDialog. The download
                    // listener changes it with setSureTag, and taps during the downloading tag
                    // match neither branch, so they do nothing.
                    String tag = (String) v.getTag();
                    if("立即更新".equals(tag)){
                        // On M and above without storage permission, the download URL is opened in
                        // an external viewer if it matches WEB_URL; otherwise a toast is shown.
                        // With permission, or below M, the bound service downloads in-app, which
                        // needs onServiceConnected to have set downloadBinder.
                        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if(!PermissionUtil.hasSelfPermission((Activity) activity,EXTERNAL_PERMISSIONS)) {
                                if(Patterns.WEB_URL.matcher(data.getDownloadUrl()).matches()) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(data.getDownloadUrl());
                                    Log.e("downloadUrl","downloadUrl:"+data.getDownloadUrl());
                                    intent.setData(content_url);
                                    activity.startActivity(intent);
                                }else {
                                    ToastUtils.showToast(activity,"下载地址异常，请联系客服！");
                                }
                            }else {
                                downloadBinder.startDownload(data.getDownloadUrl());
                            }
                        }else {
                            downloadBinder.startDownload(data.getDownloadUrl());
                        }
                    }else if("安装".equals(tag)){
                        // The file name is the text after the last slash, so "a/b/game.apk" gives
                        // "game.apk". The content URI then points at that file under the provider
                        // authority checked in checkSDKProvider.
                        String fileName = data.getDownloadUrl().substring(data.getDownloadUrl().lastIndexOf("/") + 1);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(Uri.parse("content://" + ClientInfo.packageName + ".update.fileProvider/" + fileName), "application/vnd.android.package-archive");
                        // The read grant lets the package installer open the content URI.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(install);
                    }
                }
            };
            updateDialog.showUpdateDialog(null, "检测到新版本", data.getTooltip(), data.getGameSize(), "立即更新",listener);
        }else {
            setInitResult("success");
            finish();
        }
    }

    /**
     * mBind is true while the service is connected. mDidCallUnbind makes unbindService act at most
     * once per connection. onServiceDisconnected resets both.
     */
    private boolean mBind;
    private boolean mDidCallUnbind;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDidCallUnbind = false;
            mBind=false;
            downloadBinder = null;
        }
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBind = true;
            // The cast works because the bound service returns its local DownloadBinder, which
            // gives direct access to the DownloadService instance.
            downloadBinder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = downloadBinder.getService();
            downloadService.setOnUpdateListener(new DownloadService.OnUpdateListener() {
                @Override
                public void onProgress(float percent, int netSpeed, String loadMSize, String totalMSize) {
                    // Progress is applied only when the whole percentage is strictly between 0 and
                    // 100. Speed is shown in M/s above 1024: 2048 becomes "2.00M/s", while 512
                    // stays "512kb/s".
                    if(updateDialog != null) {
                        updateDialog.setShow(true);
                        if ((int) percent > 0 && (int) percent < 100) {
                            updateDialog.setProgress((int) percent);
                            updateDialog.setLoadSize(loadMSize + "/" + totalMSize);
                            updateDialog.setSureTag("正在下载");
                            if (netSpeed > 1024) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                df.format(netSpeed / 1024f);
                                updateDialog.setNetSpeed(df.format(netSpeed / 1024f) + "M/s");
                            } else {
                                updateDialog.setNetSpeed(netSpeed + "kb/s");
                            }
                        }
                    }
                }

                @Override
                public void onSuccess() {
                    updateDialog.setShow(false);
                    updateDialog.setSureTag("安装");
                }
            });
        }
    };

    private DownloadService.DownloadBinder downloadBinder;



    /**
     * Created while the activity is built on the main thread, so both messages run there and can
     * touch views and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_GAME:
                    checkGameUpdate(InitTordaRexActivity.this);
                    break;
                // Timeout path: clears any waiting dialog and the progress bar, then reports
                // success. Initialization is treated as done even if the update check never
                // answered.
                case INIT_TIME_OUT:
                    CustomWaitingDialog.dismissWaitDlg();
                    progressBar.setVisibility(View.GONE);
                    setInitResult("success");
                    finish();
                    break;
            }
        }
    };

    /**
     * Mirrors the INIT_TIME_OUT branch. The update callback and onDestroy both remove it from
     * mHandler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            CustomWaitingDialog.dismissWaitDlg();
            progressBar.setVisibility(View.GONE);
            setInitResult("success");
            finish();
            mHandler.postDelayed(this,0);
        }
    };

    /**
     * Request code that onRequestPermissionsResult matches.
     */
    private static final int REQUEST_ALL = 0;

    @TargetApi(Build.VERSION_CODES.O)
    private  void initUpdateNofication(Context activity, String downloadUrl, String gameName,String updateMessage){
        NotificationManager manager =(NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent updateIntent = new Intent();
        updateIntent.setAction("android.intent.action.VIEW");
        if(Patterns.WEB_URL.matcher(downloadUrl).matches()) {
            updateIntent.setData(Uri.parse(downloadUrl));
        }else {
            updateIntent.setData(Uri.parse("http://www.gamesdk.example/"));
        }
        PendingIntent pendingIntent =PendingIntent.getActivity(activity,1,updateIntent,PendingIntent.FLAG_ONE_SHOT);
        if( TextUtils.isEmpty(updateMessage)) {
            updateMessage = "游戏有新版本更新，点击下载最新安装包！";
        }
        Notification notification=null;
        // On O and above a notification must name a channel, so the channel is registered before
        // the builder uses channelId.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String  channelId="聚乐游戏";
            String  channelName="检测到新版本";
            int importance=NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(channelId, channelName, importance);
            manager.createNotificationChannel(channel);
            createNotificationChannel(activity,channelId, channelName, importance);
            notification = new Notification.Builder(activity,channelId)
                    .setContentTitle(gameName+"版本更新")
                    .setContentText(updateMessage)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity,"jolo_icon"))
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                            ResourceUtil.getDrawableResIDByName(activity,"jolo_icon")))
                    .setAutoCancel(true).build();
        } else {
            notification = new Notification.Builder(activity)
                    .setContentTitle(gameName+"版本更新")
                    .setContentText(updateMessage)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(ResourceUtil.getDrawableResIDByName(activity,"jolo_icon"))
                    .setLargeIcon(BitmapFactory.decodeResource(activity.getResources(),
                            ResourceUtil.getDrawableResIDByName(activity,"jolo_icon")))
                    .setAutoCancel(true)
                    .build();
        }
        manager.notify(1, notification);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void  createNotificationChannel(Context activity,String channelId, String channelName, int importance){
        NotificationChannel channel=new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager=(NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 解除绑定
     */
    private void unbindService() {
        // Unbinding a connection that is not bound throws IllegalArgumentException. This guard
        // skips unbinding when the service never connected or was already unbound.
        if (mBind && !mDidCallUnbind) {
            mDidCallUnbind = true;
            mCtx.unbindService(connection);
        }
    }

    private ArrayList<String> permissions = new ArrayList<>();
    /**
     * From Q onward only the two storage permissions are requested. Older versions also ask for
     * READ_PHONE_STATE. EXTERNAL_PERMISSIONS alone decides between in-app and external download.
     */
    private static String[] PERMISSION_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static String[] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
    private static String[] EXTERNAL_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms.
     */
    private static final long check_permission_time = 2 * 24 * 60 * 60 * 1000L; //两天检查一次

    private String[] getPermissions() {
        String[] permissions= null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = PERMISSION_STORAGE;
        }else {
            permissions = PERMISSIONS;
        }
        return permissions;
    }

    /**
     * 申请访问 存储卡  权限
     *
     * @param activity
     */
    @SuppressLint("NewApi")
    private void checkPermission(Context activity) {
         // 0 means the permission dialog was never shown. The time is saved before each prompt, so
         // a denial is not asked again for two days.
         long checkPermissionTime = (Long)CommonPreferences.getData(activity,JoloPay.SP_CHECK_PERMISSION_FILE_NAME,JoloPay.SP_CHECK_PERMISSION_KEY,0L);
         Log.d("jolocheckPermission","checkPermissionTime==" + checkPermissionTime);
        // Below M, or with permissions already granted, initSDK runs directly. Otherwise the
        // dialog is shown only on first launch or after two days, and initSDK then runs from
        // onRequestPermissionsResult. Example: asked at T, now T + 86,400,000 ms, so no prompt and
        // initSDK runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.hasSelfPermission((Activity) activity,getPermissions())) {
                if(checkPermissionTime == 0){
                    CommonPreferences.saveData(activity,JoloPay.SP_CHECK_PERMISSION_FILE_NAME,JoloPay.SP_CHECK_PERMISSION_KEY,System.currentTimeMillis());
                    ((Activity) activity).requestPermissions(getPermissions(), REQUEST_ALL);
                } else {
                    if(System.currentTimeMillis() - checkPermissionTime > check_permission_time) {
                        CommonPreferences.saveData(activity, JoloPay.SP_CHECK_PERMISSION_FILE_NAME, JoloPay.SP_CHECK_PERMISSION_KEY, System.currentTimeMillis());
                        ((Activity) activity).requestPermissions(getPermissions(), REQUEST_ALL);
                    }else {
                        initSDK();
                        Log.d("InitTordaRexActivity","jolo not Permissions");
                    }
                }
            } else {
                initSDK();
            }
        }else {
            initSDK();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches call initSDK, so denying permissions never blocks initialization. Only the
        // first result is checked, and that check only chooses the log line.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ALL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("InitTordaRexActivity","jolo has Permissions");
                    initSDK();
                } else {
                    initSDK();
                    Log.d("InitTordaRexActivity","jolo not Permissions");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages and the runnable are removed so the handler cannot call checkGameUpdate
        // or finish after destruction. The static dialog is dismissed and the service is unbound.
        CustomWaitingDialog.dismissWaitDlg();
        if(mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.removeMessages(UPDATE_GAME);
            mHandler.removeMessages(INIT_TIME_OUT);
        }
        if(updateDialog != null) {
            updateDialog.dismiss();
        }
        unbindService();
        Log.e("InitTordaRexActivity","onDestroy");
        super.onDestroy();
    }


    /**
     * Sets the static isInit flag and returns RESULT_OK with the given init_state. Every call in
     * this class passes "success".
     */
    private void setInitResult(String initState) {
        isInit = true;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("init_state",initState );
        setResult(Activity.RESULT_OK,resultIntent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving through back would skip setInitResult, so the caller would get no init_state
        // extra.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true; // 让返回键失效
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Only logs before the default handling. onKeyDown above already consumes the back key.
        Log.e("InitTordaRexActivity","onBackPressed");
        super.onBackPressed();
    }

}
