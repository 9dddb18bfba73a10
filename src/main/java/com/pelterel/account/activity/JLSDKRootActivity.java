/*
 * Base activity for the account screens: it applies the shared theme, drops the title bar, keeps
 * text at the default font scale, and saves the game code so the shared utility can be
 * re-initialized after the process is recreated.
 */
package com.pelterel.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.pelterel.account.util.JoloAccoutUtil;

public abstract class JLSDKRootActivity extends Activity {


    @Override
    protected void onCreate(Bundle bundle) {
        JoloAccoutUtil.applyActivityTheme(this);
        super.onCreate(bundle);
        // Must precede any setContentView, so subclasses set their layout only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (1.0f != newConfig.fontScale) {
            // Called only for its side effect of resetting the scale on older platforms; the
            // returned object is discarded.
            getResources();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // E.g. a system scale of 1.3 gives way to a default Configuration with scale 1.0; N and
        // later build a fresh Resources on each such call, while older versions update the
        // existing one in place.
        if (1.0f != res.getConfiguration().fontScale) {
            Configuration confignew = new Configuration();
            confignew.setToDefaults(); //设置默认
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                res = createConfigurationContext(confignew).getResources();
            }else {
                res.updateConfiguration(confignew, res.getDisplayMetrics());
            }
        }

        return res;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("gamecode", JoloAccoutUtil.getGameCode());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // 获取存储的数据
        String gameCode = savedInstanceState.getString("gamecode");
        // Re-initialize only when the shared static state was lost.
        if (!JoloAccoutUtil.isHasInit()) {
            JoloAccoutUtil.initJoloAccountUtil(this, gameCode);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
