/*
 * Behaves exactly like JoloBaseDlg: no title, cannot be cancelled, content built when shown.
 */
package com.pelterel.account.ui.dialog;

import android.content.Context;

/** The new fast-registered account; the caller saves a picture of it (getWindow). */
public class SaveAccountDlg extends JoloBaseDlg {

    public SaveAccountDlg(Context ctx) {
        super(ctx);
    }
}
