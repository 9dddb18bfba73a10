/*
 * Displays the user agreement in a WebView under a visible title bar, reading its URL from the pay
 * SDK's shared preferences with a built-in default.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;

public class ProtocolActivity extends JLSDKRootActivity {
	private WebView protocolWB;//协议web

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置名为activity_normal_question的布局文件为Activity的布局文件
		setContentView(ResourceUtil.getLayoutResIDByName(ProtocolActivity.this,
				"activity_normal_question"));
		DrawnStatusBarUtil.setDrawnStatusBar(this);
		initView();
	}

	/**
	 * Needs the layout set in onCreate first, since every view here is found by resource name and
	 * used without a null check.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		LinearLayout titleLL = findViewById(ResourceUtil
				.getIdResIDByName(ProtocolActivity.this, "title_ll"));
		titleLL.setVisibility(View.VISIBLE);
		TextView titleTV = findViewById(ResourceUtil
				.getIdResIDByName(ProtocolActivity.this, "title_tv"));
		titleTV.setText(ResourceUtil.getStringResIDByName(this,
				"jolo_protocol_title"));
		// 通过资源ID为"normal_question_wb"的WebView控件找到这个控件
		protocolWB = findViewById(ResourceUtil.getIdResIDByName(
				ProtocolActivity.this, "normal_question_wb"));

		protocolWB.getSettings().setJavaScriptEnabled(true);

		String defaultUrl = "http://gis.example/getuseterm";
		// Uses the URL stored under SP_CP_USEPROTOCOL_URL_KEY and falls back to defaultUrl when
		// none is stored.
		String protocolUrl = (String) CommonPreferences.getData(this, JoloPay.SP_CP_FILE_NAME,
                                "SP_CP_USEPROTOCOL_URL_KEY", defaultUrl);
		protocolWB.loadUrl(protocolUrl);

		protocolWB.setVerticalScrollBarEnabled(false);
		// Returning true after loading the URL in the same view keeps followed links inside this
		// WebView instead of handing them to another app.
		protocolWB.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				return true;
			}
		});

	}


	/**
	 * 点击事件
	 */
	public void onBack(View v) {
		// Closes the screen; the public signature with a View parameter is the form a layout
		// onClick attribute requires.
		finish();
	
	}
	

}
