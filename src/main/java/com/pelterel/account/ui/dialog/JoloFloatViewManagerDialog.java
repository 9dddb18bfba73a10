/*
 * Shows a fixed overlay-permission message under the caller's title, with two buttons, cancel
 * first.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;
import android.view.View;

/** Asks for the overlay permission that the float ball needs. */
public class JoloFloatViewManagerDialog extends JoloBaseDlg {

    public JoloFloatViewManagerDialog(Context ctx) {
        super(ctx);
    }

    /** Content and size (null from every caller) are not shown. */
    public void showUpdateDialog(String cancelText, String title, String content, String size, String sureText,
                                 View.OnClickListener l) {
        // The listener tells the sure and cancel buttons apart by their label tags.
        show(title, "请允许显示在其他应用上层（悬浮窗权限），以便在游戏中使用悬浮球。", sureText, cancelText, l);
    }
}
