/*
 * Opens the real-name form for one account and passes its outcome back as the activity result.
 * onCreate uses the current user, unless the intent names a different stored account, which is
 * then made current. If no matching user remains, it shows a toast and finishes; otherwise it
 * shows AuthDialog, but only on a fresh start. The form reports through getVerrifiedData, which
 * only sets the result; the dialog's dismissal is what finishes the activity.
 */
package com.pelterel.account.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pelterel.account.JoloAccount;
import com.pelterel.account.beans.UserBean;
import com.pelterel.account.ui.dialog.VerifiedDialogFragment;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.sdk.TordaRex;

/**
 * Real-name verification of the current user (extra "AUTH_USERNAME_KEY": the account it was opened
 * for): hosts VerifiedDialogFragment and closes with it. The result is RESULT_OK only when verified;
 * its extras are USER_AUTH_TYPE (1 = verified) and the game's realname type, birthday and oversea.
 */
public class UserAuthActivity extends JLSDKRootActivity implements VerifiedDialogFragment.Verified_Listener {
    public static final String USER_AUTH_TYPE = "user_auth_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserBean user = JoloAccoutUtil.getCurUser();
        String name = getIntent().getStringExtra("AUTH_USERNAME_KEY");
        // A fast registration stores its account without making it current: verify it with its stored session.
        for (JoloAccount account : JoloAccoutUtil.getAccounts()) {
            // Switches only to a stored account that has the requested name and is not already
            // current. user is reassigned inside the call, so the check below sees the switch.
            // Without a name the loop changes nothing.
            if (name != null && name.equals(account.getUser().userName) && (user == null || !name.equals(user.userName))) {
                JoloAccoutUtil.selectCurUser(user = account.getUser());
            }
        }
        // The server verifies the session's user, so another account than the one named cannot be verified here.
        if (user == null || (name != null && !name.equals(user.userName))) {
            ToastUtils.showToast(this, ResourceUtil.getStringResIDByName(this, "jolo_please_login_success_first"));
            finish();
        } else if (savedInstanceState == null) {
            new AuthDialog().show(getFragmentManager(), "VerifiedDialogFragment");
        }
    }

    @Override
    public void getVerrifiedData(int verifiedData, String birthday, int oversea) {
        // verifiedData 1 gives RESULT_OK and any other value RESULT_CANCELED, with the same extras
        // either way. The caller receives it once the dialog's dismissal finishes the screen.
        setResult(verifiedData == 1 ? RESULT_OK : RESULT_CANCELED, new Intent()
                .putExtra(USER_AUTH_TYPE, verifiedData)
                .putExtra(TordaRex.USER_REALNAME_TYPE, verifiedData)
                .putExtra(TordaRex.USER_INFORMATION_BIRTH, birthday)
                .putExtra(TordaRex.CERTIFICATE_TYPE, oversea));
    }

    /** The form closes itself after every outcome (a refused status without a callback too); the screen closes with it. */
    public static class AuthDialog extends VerifiedDialogFragment {
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Guards the case where the fragment is no longer attached and there is no activity to
            // finish.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
