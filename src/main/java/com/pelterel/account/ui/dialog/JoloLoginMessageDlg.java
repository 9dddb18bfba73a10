/*
 * Plain JoloBaseDlg: titleless, not cancelable, with its content set when shown.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;

/** A login refusal message from the server. */
public class JoloLoginMessageDlg extends JoloBaseDlg {

    public JoloLoginMessageDlg(Context ctx) {
        super(ctx);
    }
}
