/*
 * Shows a logout confirmation screen whose layout depends on whether one of four game-center
 * packages is installed and on a locally stored ad record read under "logout_adv". onCreate parses
 * the ad, picks the layout, and wires the close, cancel and exit buttons. The exit path resets the
 * current user info, returns RESULT_OK, stops FloatBallService and closes the screen. onResume,
 * which runs after onCreate, loads the ad background into logoutBkg and wires the goto button to
 * open the ad's download link or a fixed fallback page, so sdkAd and logoutBkg are the state the
 * two callbacks share.
 */
package com.pelterel.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelterel.account.net.beans.req.SdkAd;
import com.pelterel.account.util.DataStoreUtils;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.ui.widget.floatball.FloatBallService;
import com.zhy.base.imageloader.ImageLoader;

public class LogoutActivity extends JLSDKRootActivity {
	private ImageView logoutBkg;
	/**
	 * Parsed from the stored JSON in onCreate; when it is null, onResume returns before touching
	 * the background or the goto button.
	 */
	private SdkAd sdkAd;
	private boolean gamecenter;
	private String pkg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String sdkAdJson = DataStoreUtils.readLocalInfo(LogoutActivity.this,
				"logout_adv");

		// 解析json 获取相应的字段信息
		sdkAd = SdkAd.toSdkAd(sdkAdJson);

		//判断是否安装了游戏中心
		gamecenter = true;
		// Packages are checked in order, and the first installed one is kept in pkg; if none is
		// found, gamecenter ends up false.
		if (JoloAccoutUtil.isAppExist(LogoutActivity.this,
				"com.socogame.ppc")) {
			pkg = "com.socogame.ppc";
		} else if (JoloAccoutUtil.isAppExist(LogoutActivity.this,
				"com.socogame.ppc1")) {
			pkg = "com.socogame.ppc1";
		} else if (JoloAccoutUtil.isAppExist(LogoutActivity.this,
				"com.prinorio.gamecenter")) {
			pkg = "com.prinorio.gamecenter";
		} else if (JoloAccoutUtil.isAppExist(LogoutActivity.this,
				"com.prinorio.dixintong.gz")) {
			pkg = "com.prinorio.dixintong.gz";
		} else {
			gamecenter = false;
		}

		// The plain layout is used when a game center exists or when the ad carries a valid flag
		// other than 1; otherwise the ad layout is used. Example: with no package installed and
		// getSdkAdValid() == 1, the result is jolo_activity_logout, and a null sdkAd with no
		// package gives the same.
		if (gamecenter
				|| (sdkAd != null && sdkAd.getSdkAdValid() != null && sdkAd.getSdkAdValid().byteValue() != 1)) {
			setContentView(ResourceUtil.getLayoutResIDByName(LogoutActivity.this, "jolo_activity_logout_normal"));
		} else {
			setContentView(ResourceUtil.getLayoutResIDByName(LogoutActivity.this, "jolo_activity_logout"));
		}


		// The two layouts use different button ids, so every lookup is null-checked and only the
		// buttons present in the inflated layout get listeners.
		View view = findViewById(ResourceUtil
				.getIdResIDByName(LogoutActivity.this, "image_close"));
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		View exit = findViewById(ResourceUtil
				.getIdResIDByName(LogoutActivity.this,"exit_btn"));
		if(exit != null){
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					// Resets the current user info and reports RESULT_OK to the caller before the
					// floating-ball service is stopped and the screen closes.
					JoloAccoutUtil.updateCurUserInfo(null, 0, null);

					setResult(Activity.RESULT_OK, new Intent());

					//停止悬浮球服务，退出activity
					stopService(new Intent(LogoutActivity.this, FloatBallService.class));

					finish();
				}
			});
		}

		view = findViewById(ResourceUtil
				.getIdResIDByName(LogoutActivity.this, "jolo_btn_cancel"));
		exit = findViewById(ResourceUtil
				.getIdResIDByName(LogoutActivity.this, "jolo_btn_exit"));

		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		if (exit != null) {
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					JoloAccoutUtil.updateCurUserInfo(null, 0, null);

					setResult(Activity.RESULT_OK, new Intent());

					//停止悬浮球服务，退出activity
					stopService(new Intent(LogoutActivity.this, FloatBallService.class));

					finish();
				}
			});
		}

		//广告背景图
		logoutBkg  = findViewById(ResourceUtil
				.getIdResIDByName(LogoutActivity.this, "logout_bkg"));
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(sdkAd == null){
			return;
		}
		// The image URL is chosen from the current screen orientation.
		String imageUrl = sdkAd.getSdkAdImgUrl(getResources().getConfiguration().orientation);
		// The background loads only for a valid flag of exactly 1, which is the case that picks
		// the ad layout when no game center is installed.
		if(sdkAd.getSdkAdValid() != null && sdkAd.getSdkAdValid() == 1 && logoutBkg!=null){
			ImageLoader.with(LogoutActivity.this).load(imageUrl,logoutBkg);
		}

		View goto_btn = findViewById(ResourceUtil
				.getIdResIDByName(LogoutActivity.this, "goto_btn"));
		if(goto_btn!=null){
			// The listener is set again on every resume, replacing the previous one. An empty
			// download URL falls back to the fixed page, and the activity finishes after either
			// view intent.
			goto_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!TextUtils.isEmpty(sdkAd.getSdkAdDownloadUrl())) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(sdkAd.getSdkAdDownloadUrl()));
						startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(
								"http://service.example/page?id=gc"));
						startActivity(intent);
					}
					finish();
				}
			});
		}
	}

}
