/*
 * Adds nothing to JoloBaseDlg, so it opens as a titleless dialog the user cannot cancel.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;

/** An anti-addiction (real-name / minor) notice. */
public class AntiAddictionDialog extends JoloBaseDlg {

    public AntiAddictionDialog(Context ctx) {
        super(ctx);
    }
}
