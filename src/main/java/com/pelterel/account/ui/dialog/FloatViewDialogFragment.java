package com.pelterel.account.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether the float ball may be shown; the host activity (a FloatView_Listener) gets 1 for
 * yes and 0 for no.
 */
public class FloatViewDialogFragment extends DialogFragment {

    public interface FloatView_Listener {
        void getFloatViewData(int floatState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener l = (d, which) -> {
            if (getActivity() instanceof FloatView_Listener) {
                ((FloatView_Listener) getActivity()).getFloatViewData(which == DialogInterface.BUTTON_POSITIVE ? 1 : 0);
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setMessage("是否允许在游戏中显示悬浮球？")
                .setPositiveButton("允许", l)
                .setNegativeButton("不允许", l)
                .create();
    }
}
