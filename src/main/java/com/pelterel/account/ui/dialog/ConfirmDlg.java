/*
 * Uses JoloBaseDlg unchanged; its choices come through showConfirmDlg with one listener.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;

/** A question with one or two choices. */
public class ConfirmDlg extends JoloBaseDlg {

    public ConfirmDlg(Context ctx) {
        super(ctx);
    }
}
