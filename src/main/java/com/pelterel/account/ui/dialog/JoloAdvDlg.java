/*
 * Shows an advert text through JoloBaseDlg with a single button.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/** A text advert with the game's QQ group. */
public class JoloAdvDlg extends JoloBaseDlg {

    public JoloAdvDlg(Context ctx) {
        super(ctx);
    }

    /**
     * qq is appended on its own line only when it is non-empty; the null sure label leaves just
     * one button.
     */
    public void showAdvDlg(String title, String content, String qq, String cancelText, View.OnClickListener l) {
        show(title, TextUtils.isEmpty(qq) ? content : content + "\nQQ: " + qq, null, cancelText, l);
    }
}
