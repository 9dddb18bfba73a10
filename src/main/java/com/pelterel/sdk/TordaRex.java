/*
 * Exposes the SDK's static entry points for a host game. Initialization hands off to
 * InitTordaRexActivity, while login, auto-login, logout, real-name verification and payment each
 * start an SDK activity for a result that comes back to the caller's onActivityResult. Release
 * stops the float-ball service, dismisses the update dialog and unbinds the download service.
 * Static fields hold the shared state: the application context captured at init, the listeners
 * handed to the account and pay modules, the update dialog, and the download binder with its bind
 * flags. Helpers for the forced-update check, server config caching, provider and permission
 * checks, and update notifications act on callbacks from data managers.
 */
package com.pelterel.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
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
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.pelterel.account.Jolo;
import com.pelterel.account.activity.LoginActivity;
import com.pelterel.account.activity.LogoutActivity;
import com.pelterel.account.activity.VerifiedActivity;
import com.pelterel.account.beans.ClientInfo;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.util.JLog;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.activity.BeforeLoginActivity;
import com.tordarex.home.activity.InitTordaRexActivity;
import com.tordarex.home.bean.ContactConfig;
import com.tordarex.home.bean.SdkConfig;
import com.tordarex.home.bean.SdkForceUpdateConfig;
import com.tordarex.home.datamgr.ContactConfigMgr;
import com.tordarex.home.datamgr.GameUpdateMgr;
import com.tordarex.home.datamgr.SdkConfigMgr;
import com.tordarex.home.ui.widget.dialog.JoloGameUpdateDialog;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.tordarex.home.update.DownloadService;
import com.tordarex.home.utils.PermissionUtil;

import java.lang.reflect.Field;

/**
 * 
 * @ClassName: TordaRex
 * @Description: SDK集成类，包括账号模块和支付模块。所有对外方法均在此类，支持方法：初始化，登录，登出，实名认证，支付。
 *
 */
public class TordaRex {
	
	/**
	 * SDK初始化请求码
	 */
	public static final int SDKINIT_REQUESTCODE = 1000;
	
	/**
	 * SDK初始化标识符
	 */
	public final static String INIT_STATE = "init_state";

	/**
	 * 登录请求码
	 */
	public static final int ACCOUNT_REQUESTCODE = 102;
	
	/**
	 * 登出请求码
	 */
	public static final int LOGOUT_REQUESTCODE = 109;
	
	/**
	 * 实名认证请求码
	 */
	public static final int VERIFIED_REQUESTCODE = 110;
	
	
	/**
	 * 登录回调码
	 */
	public static final int ACCOUNT_CHANGE = 103;

	/**
	 * Public key strings for the host; no method in this class reads or writes them.
	 */
	public static final String USER_NAME = "user_name";

	public static final String USER_ID = "user_id";

	public static final String USER_SESSION = "user_session";

	public static final String ACCOUNT_SIGN = "game_signature";

	public static final String ACCOUNT = "signature_string";

	public static final String USER_INFORMATION_BIRTH = "user_information_birth";

	public static final String CERTIFICATE_TYPE = "certificate_type";

	public static final String USER_REALNAME_TYPE = "realname_type";

	/**
	 * Set to true by doGameUpdate when the server reports a newer game version, and to false when
	 * the update request fails or returns nothing usable. loginAuto checks
	 * InitTordaRexActivity.isUpdateState, not this field.
	 */
	public static boolean isUpdateState = false;
	// 时间间隔24小时
	private static final long interval_time = 24 * 60 * 60 * 1000;// 24小时
	

	/**
	 * 认证类型
	 */
	public static int VERIFIED_TYPE = 0;
	/* 电话状态权限组 */
	public static String[] PERMISSIONS_CONTACTS = { Manifest.permission.READ_PHONE_STATE };
	/* 动态权限 */
	private static String[] EXTERNAL_PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, };
	/* 动态权限请求码 */
	private static final int REQUEST_ALL = 0;
	/* 动态权限 */
	private static String[] PERMISSIONS = { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE };
	/**
	 * Holds the callback built by the latest checkGameUpdate call; each call replaces it.
	 */
	private static DataManagerCallBack updateCallBack;

	/**
	 * SDK初始化方法，请务必在游戏启动的入口activity中，在登录或支付操作之前调用。如游戏启动广告页
	 * 
	 * @param activity
	 *            请传入游戏启动的入口activity
	 * @param gameCode
	 *            游戏编码
	 */
	public static void initTordaRex(Context activity, String gameCode){
		// Delegates with no device ID and no privacy dialog.
		initTordaRex(activity, gameCode, null, false);
	}
	
	/**
	 * SDK初始化方法，请务必在游戏启动的入口activity中，在登录或支付操作之前调用。如游戏启动广告页
	 * 
	 * @param activity
	 *            请传入游戏启动的入口activity
	 * @param gameCode
	 *            游戏编码
	 * @param deviceID
	 *            设备ID，可为null
	 */
	public static void initTordaRex(Context activity, String gameCode, String deviceID){
		// Delegates with the privacy dialog turned off.
		initTordaRex(activity, gameCode, deviceID, false);
	}
	
	/**
	 * SDK初始化方法，请务必在游戏启动的入口activity中，在登录或支付操作之前调用。如游戏启动广告页
	 * 
	 * @param activity
	 *            请传入游戏启动的入口activity
	 * @param gameCode
	 *            游戏编码
	 * @param showPrivacy
	 *            显示隐私协议弹框
	 *            
	 */
	public static void initTordaRex(Context activity, String gameCode, boolean showPrivacy){
		// Delegates with no device ID.
		initTordaRex(activity, gameCode, null, showPrivacy);
	}
	
	/**
	 * @param activity 请传入游戏启动的入口activity
	 * @param gameCode 游戏编码
	 * @param deviceID 设备ID，可为null
	 * @param showPrivacy 显示隐私协议弹框
	 */
	@SuppressLint("NewApi")
	public static void initTordaRex(Context activity, String gameCode, String deviceID, boolean showPrivacy) {
		// This is kept as the application context because it outlives the activity and is used
		// later by config callbacks, releaseTordaRex and unbindService. Those all need initTordaRex
		// to have run first.
		mCtx = activity.getApplicationContext();
		// The Context must really be an Activity, because it is cast below to start the init
		// screen for a result with request code 1000; a plain Context would throw
		// ClassCastException. The three arguments travel as extras under these keys.
		Intent intent = new Intent(activity, InitTordaRexActivity.class);
		intent.putExtra("gameCode", gameCode);
		intent.putExtra("deviceID", deviceID);
		intent.putExtra("openPrivacy", showPrivacy);
		((Activity) activity).startActivityForResult(intent, SDKINIT_REQUESTCODE);
	}

	/**
	 * Runs only when ClientInfo.apkVerCode is above 6300000. It lists the providers declared by
	 * this package and looks for the authority made from ClientInfo.packageName plus
	 * ".update.fileProvider"; for example, a package name of a.b gives a.b.update.fileProvider. If
	 * no provider matches, a long toast asks the host to fix its manifest.
	 */
	private static void checkSDKProvider(Context activity) {
		if (ClientInfo.apkVerCode > 6300000) {
			try {
				String packageName = activity.getPackageName();
				PackageInfo info = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
				// A host that declares no providers has none here, and gets the warning below.
				ProviderInfo[] providers = info.providers != null ? info.providers : new ProviderInfo[0];
				boolean isOK = false;
				for (ProviderInfo provider : providers) {
					Log.d("providers", "authority is " + provider.authority);
					if ((ClientInfo.packageName + ".update.fileProvider").equals(provider.authority)) {
						isOK = true;
						Log.d("providers", "jolo authority is ok" + provider.authority);
					}
				}
				if (!isOK) {
					Toast.makeText(activity, "jolo provider authority 配置错误，请检查AndroidManifest.xml文件", Toast.LENGTH_LONG).show();
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package only logs; no toast is shown in that case.
				Log.d("providers", "package not found");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a GameUpdateMgr request whose callback sends a successful AbstractNetData result to
	 * doGameUpdate and clears isUpdateState for a failure or a null or foreign object. The method
	 * returns isUpdateState as it stands when request() returns.
	 */
	private static boolean checkGameUpdate(final Context activity) {

		updateCallBack = new DataManagerCallBack() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				if (what == NetSourceListener.WHAT_SUCCESS) {
					if (obj != null && obj instanceof AbstractNetData) {
						SdkForceUpdateConfig updateData = (SdkForceUpdateConfig) obj;
						doGameUpdate(activity, updateData);
					} else {
						isUpdateState = false;
					}

				} else {
					isUpdateState = false;
				}
			}
		};
		new GameUpdateMgr(updateCallBack).request();
		return isUpdateState;
	}

	/**
	 * 进行更新
	 * 
	 * @param activity
	 * @param data
	 */
	private static void doGameUpdate(final Context activity, final SdkForceUpdateConfig data) {

		// A new dialog is built on every call, even when no update is shown. releaseTordaRex
		// dismisses only the latest one.
		updateDialog = new JoloGameUpdateDialog(activity);
		// Compares the server's integer version with ClientInfo.gameVerCode. For example, 12
		// against 11 shows the dialog and sets the flag, while 11 against 11 shows nothing and
		// leaves isUpdateState as it was.
		int updateGameVersion = data.getGameVersionInt();
		Log.e("versionCode", "versionCode:" + updateGameVersion);
		Log.e("content", "content:" + data.getTooltip());
		// 接口有版本信息时，是否提示更新...
		if (updateGameVersion > ClientInfo.gameVerCode) {// 更新版本大于当前版本
			isUpdateState = true;
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tag = (String) v.getTag();
					// Matches the button label that is passed to showUpdateDialog below.
					if ("立即更新".equals(tag)) {
						// 6.0以下版本请下载apk安装，6.0以上版本如果没有这个权限，就打开浏览器进行更新
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							// 判断手机存储读写权限
							if (!PermissionUtil.hasSelfPermission((Activity) activity, EXTERNAL_PERMISSIONS)) {
								// 判断游戏所给定的url是否合法
								if (Patterns.WEB_URL.matcher(data.getDownloadUrl()).matches()) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse(data.getDownloadUrl());
									Log.e("downloadUrl", "downloadUrl:" + data.getDownloadUrl());
									intent.setData(content_url);
									activity.startActivity(intent);
								} else {
									ToastUtils.showToast(activity, "下载地址异常，请联系客服！");
								}
								// 已有存储读写权限
							} else {
								downloadBinder.startDownload(data.getDownloadUrl());
							}
						} else {
							downloadBinder.startDownload(data.getDownloadUrl());
						}
						// 安装
					} else if ("安装".equals(tag)) {
					}
				}
			};
			// The title argument is null, and the tooltip and size come straight from the server
			// data.
			updateDialog.showUpdateDialog(null, "检测到新版本", data.getTooltip(), data.getGameSize(), "立即更新", listener);
		}
	}

	/**
	 * The latest dialog from doGameUpdate; releaseTordaRex dismisses it when it is non-null.
	 */
	static JoloGameUpdateDialog updateDialog;
	/**
	 * Together these let unbindService call unbind at most once. The connection must be bound
	 * (mBind) and not yet unbound (mDidCallUnbind), since Android throws IllegalArgumentException
	 * when it unbinds a connection that is not registered.
	 */
	static boolean mBind;
	static boolean mDidCallUnbind;
	/**
	 * This is separate from InitTordaRexActivity.isInit, which is the flag the login, auto-login
	 * and logout paths check.
	 */
	public static boolean isInit = false;

	/**
	 * Set only in onServiceConnected, from the binder that DownloadService returns; doGameUpdate's
	 * click handler calls startDownload on it.
	 */
	static DownloadService.DownloadBinder downloadBinder;

	/**
	 * Keeps the binder when the service connects; a null binder leaves the previous value in
	 * place.
	 */
	private static ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service != null) {
				downloadBinder = (DownloadService.DownloadBinder) service;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * 显示版本更新通知
	 */
	@TargetApi(Build.VERSION_CODES.O)
	private static void initUpdateNofication(Context activity, String downloadUrl, String gameName, String updateMessage) {
		// Shows one high-importance notification that opens the download URL in a viewer. If the
		// URL fails Patterns.WEB_URL, a fixed site address is used instead, and an empty message
		// falls back to a default text.
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent updateIntent = new Intent();
		updateIntent.setAction(Intent.ACTION_VIEW);
		if (Patterns.WEB_URL.matcher(downloadUrl).matches()) {
			updateIntent.setData(Uri.parse(downloadUrl));
		} else {
			updateIntent.setData(Uri.parse("http://www.gamesite.example/"));
		}
		// Request code 1 with FLAG_ONE_SHOT means the intent can fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, updateIntent, PendingIntent.FLAG_ONE_SHOT);
		if (TextUtils.isEmpty(updateMessage)) {
			updateMessage = "游戏有新版本更新，点击下载最新安装包！";
		}

		Notification notification;
		// Android 8.0 and above require a channel ID on the builder, so the channel is created
		// first; the older branch builds the same notification without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = "示例游戏";
			String channelName = "检测到新版本";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
			manager.createNotificationChannel(channel);
			createNotificationChannel(activity, channelId, channelName, importance);
			notification = new Notification.Builder(activity, channelId).setContentTitle(gameName + "版本更新").setContentText(updateMessage).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setSmallIcon(ResourceUtil.getDrawableResIDByName(activity, "jolo_icon"))// 设置通知小ICON
					.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableResIDByName(activity, "jolo_icon")))// 设置通知大Icon
					.setAutoCancel(true).build();
		} else {
			notification = new Notification.Builder(activity).setContentTitle(gameName + "版本更新").setContentText(updateMessage).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setSmallIcon(ResourceUtil.getDrawableResIDByName(activity, "jolo_icon"))// 设置通知小ICON
					.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableResIDByName(activity, "jolo_icon")))// 设置通知大Icon
					.setAutoCancel(true).build();
		}
		// Notification ID 1 replaces any earlier notification posted here with the same ID.
		manager.notify(1, notification);
	}

	/**
	 * Creates a channel with the given ID, name and importance; a channel whose ID already exists
	 * is not created again.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static void createNotificationChannel(Context activity, String channelId, String channelName, int importance) {
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Fetches customer-contact config and SDK config, each only when its stored timestamp is 0 or
	 * more than interval_time (86,400,000 ms) old. For example, a timestamp from 25 hours ago
	 * triggers a request, while one from 23 hours ago does not. Successful results are written to
	 * CommonPreferences through mCtx, so initTordaRex must have run first.
	 */
	private static void initSDKConfig() {
		// 客服配置
		ContactConfigMgr contactConfigMgr = new ContactConfigMgr(new DataManagerCallBack() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				if (what == NetSourceListener.WHAT_SUCCESS) {
					if (obj != null && obj instanceof AbstractNetData) {
						ContactConfig contactConfigData = (ContactConfig) obj;
						long updateTime = System.currentTimeMillis();
						Log.e("jolo_ContactConfig", "wechat:" + contactConfigData.getWechat() + "---" + "type:" + contactConfigData.getContactType());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, JoloPay.SP_CONTACT_KEY, updateTime);
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_PHONE_KEY", contactConfigData.getPhone());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_QQ_KEY", contactConfigData.getQq());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_WECAHT_KEY", contactConfigData.getWechat());
						// The Short contact type is saved as an int.
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_CONTACT_CONFIG, "SP_CP_CONTACT_TYPE_KEY", (int) contactConfigData.getContactType().shortValue());
					}
				}
			}
		});
		// This timestamp decides whether the contact request below is sent.
		long updateTime = (long) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CONTACT_KEY, 0l);
		if (updateTime == 0) {
			contactConfigMgr.request();
		} else {
			if ((System.currentTimeMillis() - updateTime) > interval_time) {
				contactConfigMgr.request();
			}
		}
		// sdk的配置
		SdkConfigMgr sdkConfigMgr = new SdkConfigMgr(new DataManagerCallBack() {
			@Override
			public void onBack(int what, int arg1, int arg2, Object obj) {
				if (what == NetSourceListener.WHAT_SUCCESS) {
					if (obj != null && obj instanceof AbstractNetData) {
						SdkConfig data = (SdkConfig) obj;
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, System.currentTimeMillis());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_NAME_KEY", data.getMarkName());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_LOGO_URL_KEY", data.getMarkImgUrl());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_USEPROTOCOL_URL_KEY", data.getUseProtocolUrl());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_QUESTION_URL_KEY", data.getQuestionUrl());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_LINGH_URL_KEY", data.getFloatImgLightUrl());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_DARK_URL_KEY", data.getFloatImgDarkUrl());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_LEFT_URL_KEY", data.getFloatImgLeftUrl());
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_FLOAT_RIGHT_URL_KEY", data.getFloatImgRightUrl());
						// The Byte flag is widened to int before it is saved.
						int isShow = data.getApkDownloadValid().byteValue();
						CommonPreferences.saveData(mCtx, JoloPay.SP_CP_FILE_NAME, "SP_CP_APKDOWNLOAD_ISSHOW_KEY", isShow);
					}
				} else {
					// On failure the whole preference file is cleared, including the timestamp
					// read below, so the next call fetches the config again.
					CommonPreferences.clear(mCtx, JoloPay.SP_CP_FILE_NAME);
				}
			}
		});
		long time = (long) CommonPreferences.getData(mCtx, JoloPay.SP_CP_FILE_NAME, JoloPay.SP_CP_TIME_KEY, 0l);
		if (time == 0) {
			sdkConfigMgr.request();
		} else {
			if ((System.currentTimeMillis() - time) > interval_time) {
				sdkConfigMgr.request();
			}
		}
	}

	/* 调用初始化方法，请传入结果回调。如活动activity */
	public static void initCallBack(Jolo.onAccountResult onAccount, JoloPay.onPayResult onPay) {
		// Stores the listeners in static fields of Jolo and JoloPay; a later call replaces both.
		Jolo.accountListener = onAccount;
		JoloPay.payListener = onPay;
	}

	/* 调用销毁。如，activity的onDestory() */
	public static void releaseTordaRex() {
		// Uses mCtx, so it throws NullPointerException if initTordaRex was never called.
		JoloAccoutUtil.release();
		mCtx.stopService(new Intent(mCtx, FloatBallService.class));
		if (updateDialog != null) {
			updateDialog.dismiss();
		}
		unbindService();
	}

	private static void unbindService() {
		// mDidCallUnbind is set before the unbind, so a second release skips this block.
		if (mBind && !mDidCallUnbind) {
			mDidCallUnbind = true;
			mCtx.unbindService(connection);
		}
	}

	/* 调用登录。参数activity不能为null */
	public static void login(Activity activity) {
		// Shows the init tip instead of LoginActivity until InitTordaRexActivity.isInit is true.
		gotoLoginJoloAccountActivity(activity);

	}

	/**
	 * 自动登录
	 * 
	 * @param activity
	 */
	public static void loginAuto(Activity activity) {
		// Returns quietly when the auto-login screen already exists or InitTordaRexActivity
		// reports an update in progress, so repeated calls do not stack screens.
		if (BeforeLoginActivity.hasCreateLoginActivity()) {
			return;
		}
		if (InitTordaRexActivity.isUpdateState)
			return;
		gotoAutoLoginJoloAccountActivity(activity);
	}

	/* 调用注销。参数activity不能为null */
	public static void logoff(Activity activity) {
		// The current user is cleared before the init check in gotoLoginJoloAccountActivity, so it
		// stays cleared even when that check shows the tip and returns.
		JoloAccoutUtil.updateCurUserInfo(null, 0, null);
		gotoLoginJoloAccountActivity(activity);
	}

	/* 调用退出账号。参数activity不能为null */
	public static void logout(Activity activity) {
		// Opens LogoutActivity with request code 109 once init is done.
		gotoLogoutActivity(activity);
	}

	/* 调用实名认证。参数activity不能为null */
	public static void doVerified(Activity activity) {
		// Decides from the cached user's realnameType whether to open verification or only show a
		// status toast.
		gotoVerifiedActivity(activity);
	}

	/* 设置SDK中Activity的主题 */
	public static void setActivityTheme(int theme) {
		JoloAccoutUtil.setActivityTheme(theme);
	}

	/**
	 * Shows a tip when init is not done, and skips a second launch while LoginActivity is flagged
	 * as created. The flag is set after startActivityForResult, so later calls return early; the
	 * result comes back with request code 102.
	 */
	private static void gotoLoginJoloAccountActivity(Activity activity) {
		// SDK未初始化完成时给出提示
		if (!InitTordaRexActivity.isInit) {
			ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_init_tip"));
			return;
		}
		Log.i("gotoLogin", "logininit==" + InitTordaRexActivity.isInit);

		if (LoginActivity.hasCreateLoginActivity())
			return;
		JLog.info("gotoLoginJoloAccountActivity");
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivityForResult(intent, TordaRex.ACCOUNT_REQUESTCODE);
		LoginActivity.setLoginActivityFlag();
	}

	/**
	 * Skips the already-created check, because loginAuto makes it before calling here. The result
	 * also uses request code 102, so the host tells manual and auto login apart only by its own
	 * state.
	 */
	private static void gotoAutoLoginJoloAccountActivity(Activity activity) {
		// SDK未初始化完成时给出提示
		if (!InitTordaRexActivity.isInit) {
			ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_init_tip"));
			return;
		}
		Log.i("gotoAutoLogin", "logininit==" + InitTordaRexActivity.isInit);
		JLog.info("gotoAutoLoginJoloAccountActivity");
		Intent intent = new Intent(activity, BeforeLoginActivity.class);
		activity.startActivityForResult(intent, TordaRex.ACCOUNT_REQUESTCODE);
		BeforeLoginActivity.setLoginActivityFlag();
	}

	private static void gotoLogoutActivity(Activity activity) {
		// SDK未初始化完成时给出提示
		if (!InitTordaRexActivity.isInit) {
			ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_init_tip"));
			return;
		}

		Intent intent = new Intent(activity, LogoutActivity.class);
		activity.startActivityForResult(intent, TordaRex.LOGOUT_REQUESTCODE);
	}

	/*
	 * 实名认证状态：0为已提交认证，1为已通过认证。
	 */
	private static int waitRealName = 0;
	/**
	 * Any value other than 0 or 1, such as 2, opens VerifiedActivity; 0 shows the submitted toast
	 * and 1 shows the passed toast.
	 */
	private static int hasRealName = 1;
	private static int guestRealName = 1;

	private static void gotoVerifiedActivity(Activity activity) {
		// 取出当前user，用该user判断本地的实名状态
		UserBean curUser = JoloAccoutUtil.getCurUser();

		// Without a logged-in user, a toast asks for login first and nothing opens.
		if (curUser == null) {
			ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_please_login_success_first"));
			return;
		}

		if (curUser.realnameType != hasRealName && curUser.realnameType != waitRealName) {

			Intent intent = new Intent(activity, VerifiedActivity.class);
			activity.startActivityForResult(intent, TordaRex.VERIFIED_REQUESTCODE);
		} else {
			if (curUser.realnameType == waitRealName) {
				ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_verified_submitted"));
						
			} else if (curUser.realnameType == hasRealName) {
				ToastUtils.showToast(activity, ResourceUtil.getStringResIDByName(activity, "jolo_verified_passed"));
			}
		}
	}

	/* 游戏支付接口 */
	public static final int PAY_REQUESTCODE = 103;

	/**
	 * Key names for the pay request and response; the shown code uses none of them.
	 */
	public static final String PAY_REQ_ORDER = "pay_req_order";
	public static final String PAY_REQ_SIGN = "pay_req_sign";
	public static final String PAY_RESP_ORDER = "pay_resp_order";
	public static final String PAY_RESP_SIGN = "pay_resp_sign";

	/**
	 * Hands the order string and its signature to JoloPay with request code 103, so the pay result
	 * arrives in the caller's onActivityResult.
	 */
	public static void startPay(Activity activity, String joloorderString, String joloordersign) {
		JoloPay.startDirectPay(activity, joloorderString, joloordersign, PAY_REQUESTCODE);
	}

	/**
	 * Null until initTordaRex stores the application context; the config callbacks,
	 * releaseTordaRex and unbindService all read it.
	 */
	private static Context mCtx;

	/**
	 * 检测动态授权权限
	 * 
	 * @param activity
	 * @param gameCode
	 */
	@SuppressLint("NewApi")
	private static void checkPermission(Context activity, String gameCode) {
		// SDK23以上，检测并申请权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// When PermissionUtil reports the set is not all granted, all three permissions are
			// requested together with request code 0, and the answer arrives in the activity's
			// onRequestPermissionsResult.
			if (!PermissionUtil.hasSelfPermission((Activity) activity, PERMISSIONS)) {
				((Activity) activity).requestPermissions(PERMISSIONS, REQUEST_ALL);
			}
		}
	}

	/**
	 * 初始化悬浮窗权限
	 * 
	 * @param ctx
	 */
	@SuppressLint("NewApi")
	public static void initFloatPermission(Context ctx) {
		// Limits the overlay-permission prompt to once per 24 hours (86,400,000 ms). A stored time
		// of 0 always counts as expired, while a time saved 10 hours ago sets isSetting, so
		// nothing is shown and nothing is saved.
		boolean isSetting = false;
		Long lastSetting = (Long) CommonPreferences.getData(ctx, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, 0l);
		if ((System.currentTimeMillis() - lastSetting) >= (1000 * 60 * 60 * 24)) {
			isSetting = false;
		} else {
			isSetting = true;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isSetting) {
			// The prompt appears only on Android 6.0 and above, and only when the app cannot
			// already draw overlays.
			if (!Settings.canDrawOverlays(ctx)) {
				try {
					// 反射获取Settings的常量
					Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
					// The settings action name is read by reflection from the Settings constant;
					// any failure in the lookup or the launch falls back to a toast that asks the
					// user to set it by hand.
					Intent intent = new Intent(field.get(null).toString());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The package URI opens the settings page for this app; FLAG_ACTIVITY_NEW_TASK
					// allows the launch from a non-Activity context.
					intent.setData(Uri.parse("package:" + ctx.getPackageName()));
					ctx.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(ctx, "进入设置页面失败，请手动设置", Toast.LENGTH_LONG).show();
				}
			}
		}
		// The timestamp is saved only when the 24-hour window had run out, even when nothing was
		// shown or the permission is already granted, so calls inside the window don't restart it.
		if (!isSetting) {
			CommonPreferences.saveData(ctx, JoloPay.SP_ISFLOAT, JoloPay.SP_ISFLOAT_LASTTIME_KEY, System.currentTimeMillis());
		}
	}

}
