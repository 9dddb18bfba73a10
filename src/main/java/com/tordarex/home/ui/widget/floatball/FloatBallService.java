/*
 * Keeps a small overlay window, the ball, above other apps and opens a second overlay, the menu,
 * beside it on a tap. onStartCommand adds the ball once, when overlays are permitted. toggleMenu
 * builds a fresh menu with one entry per LABELS/SCREENS pair plus an optional advert entry, and
 * removes it on the next tap; tapping an entry closes the menu and starts its screen. wm, ball and
 * menu are shared by these steps, and a null menu is what marks the menu as closed.
 */
package com.tordarex.home.ui.widget.floatball;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.account.activity.ProtocolActivity;
import com.pelterel.account.net.beans.SdkAdvInfo;
import com.pelterel.account.net.beans.WebGameEmbedAd;
import com.pelterel.account.ui.datamgr.JLSDKAdvInfoDataMgr;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.activity.AdvBannerActivity;
import com.tordarex.home.activity.BusinessRecordActivity;
import com.tordarex.home.activity.GBaoExplainActivity;
import com.tordarex.home.activity.MyQuestionActivity;
import com.tordarex.home.activity.TicketCenterActivity;

/**
 * The ball over the game while a user is logged in (when overlays are allowed); touching it opens
 * or closes a menu of the user-centre screens.
 */
public class FloatBallService extends Service {
    /**
     * LABELS holds string resource names and pairs by index with SCREENS: entry i shows LABELS[i]
     * and opens SCREENS[i], so both arrays must keep the same length and order.
     */
    private static final String[] LABELS = {"center_trade_record", "center_my_question",
            "center_ticket_center", "center_gbao_explain", "center_user_terms"};
    private static final Class<?>[] SCREENS = {BusinessRecordActivity.class, MyQuestionActivity.class,
            TicketCenterActivity.class, GBaoExplainActivity.class, ProtocolActivity.class};
    private WindowManager wm;
    private ImageView ball;
    private LinearLayout menu;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check means repeated start commands add only one ball; without overlay
        // permission nothing is added, and a later start command tries again.
        if (ball == null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this))) {
            wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            ball = new ImageView(this);
            ball.setImageResource(ResourceUtil.getDrawableResIDByName(this, "jolo_icon"));
            ball.setOnClickListener(v -> toggleMenu());
            wm.addView(ball, params(dp(44), dp(44), 0));
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private WindowManager.LayoutParams params(int w, int h, int x) {
        // The window type follows the API level, TYPE_APPLICATION_OVERLAY from O on;
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        WindowManager.LayoutParams p = new WindowManager.LayoutParams(w, h,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        p.gravity = Gravity.TOP | Gravity.START;
        p.x = x;
        // Both windows share this vertical offset; the ball sits at x 0 and the menu at x 48dp,
        // just to the right of the 44dp ball.
        p.y = dp(120);
        return p;
    }

    private void toggleMenu() {
        if (menu != null) {
            closeMenu();
            return;
        }
        menu = new LinearLayout(this);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < LABELS.length; i++) {
            // Each label is resolved by resource name through ResourceUtil, then paired with an
            // intent for its screen.
            addEntry(getString(ResourceUtil.getStringResIDByName(this, LABELS[i])), new Intent(this, SCREENS[i]));
        }
        SdkAdvInfo adv = JLSDKAdvInfoDataMgr.getGameAdv();
        // No stored advert info, or no embedded ad inside it, means no advert entry.
        WebGameEmbedAd ad = adv == null ? null : adv.getWebGameEmbedAd();
        if (ad != null) {
            // The extra names AdvBannerActivity reads (its constants are not visible from this package).
            addEntry(TextUtils.isEmpty(ad.getAdTitle()) ? getString(ResourceUtil.getStringResIDByName(this, "center_advert"))
                    : ad.getAdTitle(), new Intent(this, AdvBannerActivity.class)
                    .putExtra("advBannerContent", ad.getAdUrl()).putExtra("advBannerTitle", ad.getAdTitle()));
        }
        // The menu is its own overlay window, sized to fit its entries.
        wm.addView(menu, params(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
    }

    private void addEntry(String label, Intent screen) {
        TextView tv = new TextView(this);
        tv.setText(label);
        tv.setTextColor(Color.DKGRAY);
        tv.setPadding(dp(16), dp(10), dp(16), dp(10));
        tv.setOnClickListener(v -> {
            // The menu is closed before the screen starts; the intent needs FLAG_ACTIVITY_NEW_TASK
            // because it is started from a Service context.
            closeMenu();
            startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        menu.addView(tv);
    }

    private void closeMenu() {
        wm.removeView(menu);
        // Cleared so the next tap builds a new menu instead of removing this one again.
        menu = null;
    }

    private int dp(int v) {
        // The cast truncates: 44dp at density 2.75 is 121px.
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        // Both overlays are removed before the service ends, so none stays on screen after it.
        if (menu != null) {
            closeMenu();
        }
        if (ball != null) {
            wm.removeView(ball);
        }
        super.onDestroy();
    }
}
