/*
 * Declares a bare DialogFragment and a callback interface that reports a single int state.
 */
package com.pelterel.account.ui.dialog;

import android.app.DialogFragment;

/** Only the type of an unused LoginEvtActivity field: nothing creates or shows it. */
public class FloatViewDialogFragment extends DialogFragment {

    public interface FloatView_Listener {
        void getFloatViewData(int floatState);
    }
}
