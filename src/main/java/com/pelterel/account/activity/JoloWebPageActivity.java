/*
 * Shows a privacy or user agreement page in a WebView: onCreate picks the page from the
 * privacy_link_type extra, appending the game code held by the shared account utility as a query
 * parameter, then initView configures and loads it. Leaving the screen clears the WebView's
 * history.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;

public class JoloWebPageActivity extends JLSDKRootActivity {
    private String gameCode;
    private WebView protocolWB;
    private String defaultURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_web_page"));
        DrawnStatusBarUtil.setDrawnStatusBar(this);
        gameCode = JoloAccoutUtil.getGameCode();
        String type = getIntent().getStringExtra("privacy_link_type");
        if (type != null && type != "") {
            defaultURL = "";
            // Only user_agreement_link selects the user privacy page; privacy_agreement_link and
            // any other value select the privacy agreement page, so with game code abc the query
            // ends in gameCode=abc.
            if ("privacy_agreement_link".equals(type)) {
                defaultURL = "https://m.gameportal.example/privacy/privacy_agreement.html?gameCode=" + gameCode;
            } else if ("user_agreement_link".equals(type)) {
                defaultURL = "https://m.gameportal.example/privacy/user_privacy.html?gameCode=" + gameCode;
            } else {
                defaultURL = "https://m.gameportal.example/privacy/privacy_agreement.html?gameCode=" + gameCode;
            }
        }
        Log.e("privacy", "privacy_url=" + defaultURL);
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        LinearLayout title_ll = findViewById(ResourceUtil.getIdResIDByName(this, "title_ll"));
        protocolWB = findViewById(ResourceUtil.getIdResIDByName(this, "jolo_web_page_wb"));
        protocolWB.getSettings().setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // Skip the cache so each visit loads the page from the network.
            protocolWB.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        protocolWB.loadUrl(defaultURL);
        protocolWB.setVerticalScrollBarEnabled(false);
        protocolWB.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Public with a View parameter, the signature Android requires for an android:onClick handler.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever the screen stops being visible, so pages visited earlier are dropped from
        // back navigation.
        protocolWB.clearHistory();
    }
}
