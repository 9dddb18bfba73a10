/*
 * Shows the page at the "wapUrl" extra with JavaScript on. Title-bar back and system back both
 * walk the page history before closing.
 */
package com.tordarex.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelterel.account.activity.JLSDKRootActivity;
import com.pelterel.account.util.ResourceUtil;

/**
 * Opens an advert's web link (extra "wapUrl"); links followed on the page stay in this WebView.
 */
public class WapLinkActivity extends JLSDKRootActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_wap_link"));
        webView = findViewById(ResourceUtil.getIdResIDByName(this, "wap_link_wb"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a followed link would be handed to another app instead of
        // loading here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("wapUrl"));
    }

    /** The title bar's back control: steps back in the page history, then closes. */
    public void onBack(View view) {
        // Example: after following two links, back shows the previous page twice and then closes
        // the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes system back through the same history-first logic as the title-bar control.
        onBack(null);
    }
}
