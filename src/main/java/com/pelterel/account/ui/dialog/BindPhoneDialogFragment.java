/*
 * The phone field feeds both the SMS-code request and the bind request. bindCallBack reports the
 * result to the host and closes the dialog only on a confirmed bind; a refused bind or a network
 * error leaves the dialog open with a toast so the user can retry. Merely building the view stamps
 * the offer time.
 */
package com.pelterel.account.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.pelterel.account.activity.LoginEvtActivity;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.ui.datamgr.BindPhoneDataMgr;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.util.FetchAuthCodeUtil;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.pelterel.jolopay.utils.CommonPreferences;

/**
 * Offers to bind a phone to the current user with an SMS code (type 2). The host activity implements
 * BindPhone_Listener: bindState 1 = bound, 0 = "next time".
 */
public class BindPhoneDialogFragment extends DialogFragment implements View.OnClickListener {
    private Activity mContext;
    private BindPhone_Listener listener;
    private EditText phoneET;
    private EditText codeET;
    private Button fetchBtn;
    private Button bindBtn;
    private FetchAuthCodeUtil fetchAuthCodeUtil;
    private BindPhoneDataMgr bindPhoneDataMgr;
    /**
     * Holds the number as validated when the request went out, so the callback stores and reports
     * that value even if the field was edited in the meantime.
     */
    private String phone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The host must implement BindPhone_Listener; otherwise this cast throws
        // ClassCastException at attach time.
        listener = (BindPhone_Listener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes only through binding or "next time", so the login chain always goes on.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the view is returned, while the dialog window has no content yet.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // loginDone offers binding again only 24 h after this time.
        CommonPreferences.saveData(mContext, LoginEvtActivity.SP_BIND_PHONE_FILE_NAME,
                LoginEvtActivity.SP_BIND_PHONE_TIME_KEY, System.currentTimeMillis());
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "jolo_dialog_fragment_bind_phone"),
                container, false);
        phoneET = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_bind_phone_et"));
        codeET = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_bind_code_et"));
        fetchBtn = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_bind_fetch_btn"));
        bindBtn = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_bind_phone_btn"));
        fetchBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_bind_next_tv")).setOnClickListener(this);
        fetchAuthCodeUtil = new FetchAuthCodeUtil(mContext, fetchBtn, codeET);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by identity: the fetch and bind buttons are compared, and the only
        // other view with this listener, the next-time text, falls to the last branch.
        if (v == fetchBtn) {
            // The code request goes out with type 2 and the trimmed number, without the length
            // check that bind applies.
            fetchAuthCodeUtil.fetchAuthCode(2, phoneET.getText().toString().trim());
        } else if (v == bindBtn) {
            bind();
        } else {
            // Reports state 0 with no number before closing, so the host goes on without a bound
            // phone.
            listener.getBindPhoneData(0, null);
            dismiss();
        }
    }

    private void bind() {
        phone = phoneET.getText().toString().trim();
        String code = codeET.getText().toString().trim();
        // Only the length is checked: 11 characters after trimming pass, so 10 digits show the
        // phone prompt and nothing is sent.
        if (phone.length() != 11) {
            ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_input_phone"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_input_auth_code"));
            return;
        }
        // Created on the first valid tap and reused for later retries.
        if (bindPhoneDataMgr == null) {
            bindPhoneDataMgr = new BindPhoneDataMgr(bindCallBack);
        }
        bindPhoneDataMgr.bindPhone(JoloAccoutUtil.getUserCode(), phone, code);
        // The spinner opens after the request starts; every callback branch closes it first.
        CustomWaitingDialog.showWaitDlg(mContext);
    }

    private final DataManagerCallBack bindCallBack = new DataManagerCallBack() {
        @Override
        public void onBack(int what, int arg1, int arg2, Object obj) {
            CustomWaitingDialog.dismissWaitDlg();
            // A bind counts only with both a transport success and the server's success code; any
            // other server code shows the server's message instead.
            if (what == NetSourceListener.WHAT_SUCCESS && ((AbstractNetData) obj).reponseCode == AbstractNetData.RESPONSE_CODE_SUCCESS) {
                // Updates the cached current user so later screens see the phone as bound.
                JoloAccoutUtil.getCurUser().bindphone = phone;
                ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_bind_phone_suc"));
                listener.getBindPhoneData(1, phone);
                dismiss();
            } else if (what == NetSourceListener.WHAT_SUCCESS) {
                ToastUtils.showToast(mContext, ((AbstractNetData) obj).responseMsg);
            } else if (obj instanceof String) {
                ToastUtils.showToast(mContext, (String) obj);
            } else {
                ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_toast_net_error"));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        fetchAuthCodeUtil.free();
        // Closes a spinner left open if the dialog goes away before the answer arrives.
        CustomWaitingDialog.dismissWaitDlg();
    }

    public interface BindPhone_Listener {
        void getBindPhoneData(int bindState, String bindPhone);
    }
}
