/*
 * Shows an explanation page whose first paragraph is a string resource with a content-provider
 * name filled in from shared preferences. The whole title row acts as a back button.
 */
package com.tordarex.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.jolopay.utils.CommonPreferences;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;

public class GBaoExplainActivity extends JLSDKRootActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutResIDByName(
				GBaoExplainActivity.this, "activity_gbao_explain"));
		TextView content1TV = findViewById(ResourceUtil
				.getIdResIDByName(GBaoExplainActivity.this,
						"gbao_explain_content1_tv"));
		// The name is read from the JoloPay.SP_CP_FILE_NAME preferences under "SP_CP_NAME_KEY",
		// with a fallback when nothing is stored, and the result is cast to String.
		String cpName =(String) CommonPreferences
				.getData(this, JoloPay.SP_CP_FILE_NAME,"SP_CP_NAME_KEY", "");
		// getString with an argument substitutes cpName into the format placeholders of
		// "jolopay_what_gbao".
		content1TV.setText(getString(ResourceUtil.getStringResIDByName(GBaoExplainActivity.this, "jolopay_what_gbao"),cpName));
		DrawnStatusBarUtil.setDrawnStatusBar(this);

		RelativeLayout backRL = findViewById(ResourceUtil
				.getIdResIDByName(GBaoExplainActivity.this, "title_rl"));
		// A tap anywhere on the title row finishes the activity.
		backRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
