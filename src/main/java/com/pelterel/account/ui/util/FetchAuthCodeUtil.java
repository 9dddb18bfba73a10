package com.pelterel.account.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.FetchAuthCodeDataMgr;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;

/**
 * Countdown state, the button, activity and text field are static and shared by every instance. A
 * new instance binds its own button and shows whatever countdown is still running.
 */
public class FetchAuthCodeUtil {
	private static final int REFRESH_BTN = 1;
	private static final int READ_AUTHCODE_SMS_LOOP = 2;
	private static final int READ_AUTHCODE_SMS_ONCE = 3;

	private Context ctx;
	private Button btn;
	private static int secondsCount = 0;
	private static int validColor = Color.WHITE;
	private static int invalidColor = 0xFF636363;
	private static String btnStr;
	private static String fetchingStr;
	private static Button fetchBtn;
	private static Activity activity;
	private static EditText authCodeET;
	private FetchAuthCodeDataMgr fetchAuthCodeDataMgr;

	public FetchAuthCodeUtil(Activity inActivity,Button btn, EditText inAuthcodeET) {
		fetchBtn = btn;
		this.btn = btn;
		activity = inActivity;
		this.ctx = inActivity.getApplicationContext();
		authCodeET = inAuthcodeET;
		// The label strings are loaded once and reused by later instances. free() clears btnStr
		// but not fetchingStr, so the next instance reloads btnStr.
		if(btnStr == null){
			btnStr = inActivity.getText(ResourceUtil.getStringResIDByName(inActivity, "jolo_fetchcode")).toString();
		}
		
		if(fetchingStr == null){
			fetchingStr = inActivity.getText(ResourceUtil.getStringResIDByName(inActivity, "jolo_fetching")).toString();
		}
		// Paints the button for the current countdown state straight away.
		refreshBtn();
	}

	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (REFRESH_BTN == msg.what) {
				// Each tick posts the next one about 1 s later while seconds remain. At 0 nothing
				// is posted, so the loop stops and the button goes back to its normal label.
				if (secondsCount > 0) {
					handler.sendEmptyMessageDelayed(REFRESH_BTN, 1010);
					secondsCount -= 1;
				}
				refreshBtn();
			} else if (READ_AUTHCODE_SMS_LOOP == msg.what) {

			} else if (READ_AUTHCODE_SMS_ONCE == msg.what) {

			}
		};
	};

	protected static void refreshBtn() {
		// Repaint is skipped when no button is bound or it is not shown, but the countdown keeps
		// ticking.
		if (fetchBtn==null ||!fetchBtn.isShown()) {
			return;
		}
		
		if (secondsCount == 0) {
			fetchBtn.setText(btnStr);
			fetchBtn.setTextColor(validColor);
			fetchBtn.setBackgroundResource(ResourceUtil
					.getDrawableResIDByName(activity, "jolo_green_bg"));//获取验证码
		} else {
			fetchBtn.setText(fetchingStr + "(" + secondsCount + ")");//重新获取
			fetchBtn.setTextColor(invalidColor);
			fetchBtn.setBackgroundResource(ResourceUtil
					.getDrawableResIDByName(activity, "jolo_grey_bg"));
		}
	}

	public void fetchAuthCode(int authType, String phoneStr){
		// Only one request is allowed per countdown.
		if (secondsCount != 0) {
			ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
					"jolo_pls_wait"));//请稍候
			return;
		} else {	
			// Only the length is checked: exactly 11 characters, digits or not.
			if(TextUtils.isEmpty(phoneStr) || phoneStr.length() != 11){
				ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
						"jolo_input_phone"));//请输入正确手机号
				return;
			}
			// The first tick runs after 1.1 s and sees 60. It shows 59, and each later tick about
			// 1 s apart counts 58 … 1, then the label returns, roughly 62 s in all.
			// A tick still queued from a countdown that a failed request ended is dropped, so one
			// chain runs.
			handler.removeMessages(REFRESH_BTN);
			handler.sendEmptyMessageDelayed(REFRESH_BTN, 1100);
			secondsCount = 60;
		}
		
		if(fetchAuthCodeDataMgr == null){
			fetchAuthCodeDataMgr = new FetchAuthCodeDataMgr(dataCallback);
			
		}
		fetchAuthCodeDataMgr.fetchAuthCode(authType, phoneStr);
		ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
				"jolo_waiting_sms"));//正在等候返回
		
	}
	
	/**
	 * A value of 100 in "what" is a finished response. A non-200 code, or any other "what", resets
	 * the count to 0 so the next tick unlocks the button for a retry.
	 */
	private DataManagerCallBack dataCallback =  new DataManagerCallBack() {

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			if(what == NetSourceListener.WHAT_SUCCESS){
				if(obj != null){
					AbstractNetData data = (AbstractNetData)obj;
					if(data.reponseCode != AbstractNetData.RESPONSE_CODE_SUCCESS){
						ToastUtils.showToast(ctx, data.responseMsg);
						secondsCount = 0;
					}else{
						ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
								"jolo_get_auth_code_suc"));//获取验证码成功
					}
				}
			}else{
				ToastUtils.showToast(ctx, ResourceUtil.getStringResIDByName(ctx,
						"jolo_get_auth_code_failed"));//获取验证码失败
				secondsCount = 0;
			}
		}

	};
	
	
	
	/**
	 * Releases the shared button, activity and field, unless a newer instance has bound its own
	 * since. The countdown keeps running for the next instance.
	 */
	public void free(){
		if (fetchBtn != btn) {
			return;
		}
		fetchBtn = null;
		activity = null;
		authCodeET = null;
		btnStr = null;
		
	}
}
