/*
 * Keeps at most one spinner alive in a static field: showing a new one first closes the old one,
 * and the request callbacks close it through dismissWaitDlg.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The one "please wait" spinner shown while a request runs. */
public class CustomWaitingDialog extends JoloBaseDlg {
    private static CustomWaitingDialog dlg;

    private CustomWaitingDialog(Context ctx) {
        super(ctx);
        LinearLayout root = new LinearLayout(ctx);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(dp(16), dp(16), dp(16), dp(4));
        root.addView(new ProgressBar(ctx));
        root.addView(text("  请稍候…", 15));
        setContentView(root);
    }

    public static void showWaitDlg(Context ctx) {
        dismissWaitDlg();
        dlg = new CustomWaitingDialog(ctx);
        dlg.show();
    }

    /**
     * Does nothing when no spinner is up, so callbacks and onDestroy can both call it.
     */
    public static void dismissWaitDlg() {
        if (dlg != null) {
            dlg.dismissConfirmDlg();
            dlg = null;
        }
    }
}
