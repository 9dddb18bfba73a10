/*
 * Shows a banner page in a WebView under a title. The caller passes the page URL and the title as
 * intent extras under the two key constants. onCreate inflates the layout by resource name, reads
 * both extras and hands them to initView. initView binds the views, enables JavaScript and loads
 * the URL. It also installs a WebViewClient so that links followed from the page load in the same
 * WebView.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;

public class AdvBannerActivity extends JLSDKRootActivity {

    /**
     * These are the intent extra keys: ADV_BANNER_URL carries the address to load and
     * ADV_BANNER_TITLE the text for the title bar.
     */
    protected static final String ADV_BANNER_URL = "advBannerContent";
    protected static final String ADV_BANNER_TITLE = "advBannerTitle";

    private TextView titleTv;
    private WebView bannerContentWb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(AdvBannerActivity.this,
                "activity_adv_banner"));
        DrawnStatusBarUtil.setDrawnStatusBar(this);

        Intent intent = getIntent();
        // getStringExtra returns null when the sender did not put this key.
        String advBannerContent = intent.getStringExtra(ADV_BANNER_URL);
        String advBannerTitle = intent.getStringExtra(ADV_BANNER_TITLE);

        initView(advBannerContent, advBannerTitle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String advBannerContent, String advBannerTitle) {
        titleTv = findViewById(ResourceUtil.getIdResIDByName(
                AdvBannerActivity.this, "title_tv"));
        titleTv.setText(advBannerTitle);

        bannerContentWb = findViewById(ResourceUtil
                .getIdResIDByName(AdvBannerActivity.this, "banner_content_wb"));
        // 设置支持运行JavaScript
        bannerContentWb.getSettings().setJavaScriptEnabled(true);
        // 加载服务器地址
        bannerContentWb.loadUrl(advBannerContent);
        bannerContentWb.setVerticalScrollBarEnabled(false);
        // 在当前WebView中打开链接
        bannerContentWb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app has handled the navigation itself,
                // so no other app is asked to open the link.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Takes a View argument, the signature a layout onClick handler requires; it only finishes the
     * activity.
     */
    public void onBack(View view) {
        finish();
    }
}
