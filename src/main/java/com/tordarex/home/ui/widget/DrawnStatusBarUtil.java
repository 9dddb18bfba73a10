/*
 * Colours the status bar behind an activity. On Lollipop and later the window paints the bar
 * itself in an opaque dark grey; on older versions the bar is only made translucent.
 */
package com.tordarex.home.ui.widget;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class DrawnStatusBarUtil {
    private static final int STATUS_BAR_COLOR = 0xff333333;

    /** The screen draws its own status bar background, in the SDK's dark title colour. */
    public static void setDrawnStatusBar(Activity activity) {
        Window w = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucency is cleared first; while it is set, the colour given below does not
            // show.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(STATUS_BAR_COLOR);
        } else {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
