/*
 * Every dialog here is a JoloBaseDlg whose content is rebuilt from scratch on each show call and
 * replaced through setContentView.
 */
package com.pelterel.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's message dialogs, built in code: an optional title, a message and up to two buttons.
 * Each button's tag is its label, which is how the callers' listeners tell the buttons apart; the
 * listener decides whether the dialog closes (dismissConfirmDlg).
 */
public class JoloBaseDlg extends Dialog {

    /**
     * Turning off the title must happen before any content is set; because the dialog is not
     * cancelable, the back key or an outside tap never closes it.
     */
    public JoloBaseDlg(Context ctx) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    public void showConfirmDlg(String msg, String sureText, String cancelText, View.OnClickListener l) {
        show(null, msg, sureText, cancelText, l);
    }

    public void dismissConfirmDlg() {
        if (isShowing()) {
            dismiss();
        }
    }

    /** Null labels get no button; the cancel button comes first. */
    protected void show(String title, CharSequence msg, String sureText, String cancelText, View.OnClickListener l) {
        Context c = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        if (!TextUtils.isEmpty(title)) {
            root.addView(text(title, 18));
        }
        root.addView(text(msg, 15));
        LinearLayout buttons = new LinearLayout(c);
        buttons.setGravity(Gravity.END);
        // Cancel is added before sure and the row is right-aligned: showConfirmDlg("Quit?", "OK",
        // "Cancel", l) gives [Cancel][OK], and l tells the buttons apart by getTag() being "OK" or
        // "Cancel".
        for (String label : new String[]{cancelText, sureText}) {
            if (label != null) {
                Button b = new Button(c);
                b.setText(label);
                b.setTag(label);
                b.setOnClickListener(l);
                buttons.addView(b);
            }
        }
        root.addView(buttons);
        setContentView(root);
        // Called on every build, so a dialog already on screen simply shows its new content.
        show();
    }

    protected TextView text(CharSequence s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        // Each text line gets 12 dp of space below it to separate it from what follows.
        tv.setPadding(0, 0, 0, dp(12));
        return tv;
    }

    /**
     * The cast truncates: 12 at density 2.625 is 31.5, which becomes 31 pixels.
     */
    protected int dp(int v) {
        return (int) (v * getContext().getResources().getDisplayMetrics().density);
    }
}
