/*
 * Shows a dialog that cannot be cancelled and asks for a real name, a certificate type and a card
 * number, then submits them for identity verification and reports the result to the host activity.
 * onAttach keeps the host as the Verified_Listener. onCreateView binds the views, sends the form's
 * clicks through one listener and keeps the submit button in step with the two text fields. The
 * certificate type is picked in a popup built by initPopupWindow and kept in certificateType,
 * which submitVerified reads when it hands the form to VerifiedDataMgr. On an accepted response,
 * verifiedCallBack updates the current user object, tells the host and closes the dialog.
 */
package com.pelterel.account.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.net.datasource.verified.UserAuthenData;
import com.pelterel.account.ui.datamgr.DataManagerCallBack;
import com.pelterel.account.ui.datamgr.VerifiedDataMgr;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.LimitInputTextWatcher;
import com.pelterel.account.util.ResourceUtil;
import com.pelterel.account.util.ToastUtils;
import com.tordarex.home.utils.CommonUtils;

public class VerifiedDialogFragment extends DialogFragment implements
		OnClickListener {

	private Context mContext;
	/**
	 * Host activity that receives every outcome (verified, skipped, switch account), set in
	 * onAttach before any view exists.
	 */
	private Verified_Listener verified_Listener;

	/**
	 * Created lazily on the first submit so that verifiedCallBack is already initialised when it
	 * is passed in.
	 */
	private VerifiedDataMgr verifiedDataMgr;

	/**
	 * First argument sent to getVerrifiedData when the user skips verification; CHANGE_ACCOUNT
	 * plays the same role for switching accounts.
	 */
	private int JUMP_VERIFIED = 0;
	private int CHANGE_ACCOUNT = -1;

	private static final String TAG = "VerifiedDialogFragment";
	/**
	 * Certificate type codes, passed as the last argument of VerifiedDataMgr.verified and compared
	 * in submitVerified and initPopupWindow.
	 */
	private static int VERIFIED_ID_DARD = 1;
	private static int VERIFIED_HK_AND_MACAU_PASS = 2;
	private static int VERIFIED_MTPS = 3;
	private static int VERIFIED_OVER_SEA = 4;

	/**
	 * View ids are looked up by name at runtime, so they are kept in fields and compared one by
	 * one in the shared click listener rather than in a switch.
	 */
	private int submitVerifiedBtnId;
	private int chooseVerifiedTypeId;
	private int jumpVerifiedId;
	private int verifiedChangeAccountId;
	private int goVerifiedId;

	private RelativeLayout verifiedChangeAccountRl;
	private RelativeLayout verifiedRl;
	private UserBean user;
	private int certificateType;
	private Button submitVerifiedBtn;
	private PopupWindow popupWindow;
	private TextView chooseVerifiedTv;
	private EditText realNameET;
	private EditText cardNumberET;
	private String realName;
	private String cardNumber;
	private ImageView chooseVerifiedBtn;
	private LinearLayout chooseVerifiedTypeLl;
	private TextView jumpVerifiedTv;
	private TextView verifiedStateTV;
	private Button verifiedChangeAccountBtn; 
	private Button goVerifiedBtn;

	@Override
	public void onAttach(Activity activity) {
		// The context is stored before the cast so that it is set even if the host turns out not
		// to implement the listener.
		mContext = activity;
		super.onAttach(activity);

		try {
			// A host that does not implement Verified_Listener fails here with a
			// ClassCastException, which stops the fragment from attaching.
			verified_Listener = (Verified_Listener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implementon MyDialogFragment_Listener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate: ");
	}


	@Override
	public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		Dialog dialog = getDialog();
		if (dialog != null) {
			// The title has to be removed before the dialog's content is set, so it is done here
			// and not in onStart.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			// Consuming BACK, together with disabling outside touches, means the dialog closes
			// only through submit, skip or change account.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});


		}
		View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "dialog_fragment_verified"),
				container, false);

		verifiedChangeAccountRl = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_verified_change_account_rl"));
		verifiedRl = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_verified_rl"));

		// Each new view starts on the ID card type; this matches the option the popup highlights
		// first.
		certificateType = VERIFIED_ID_DARD;
		// 标志当前实名认证的证件类型

		chooseVerifiedTv = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_verified_card_type_tv"));

		realNameET = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_verified_name_tv"));
		cardNumberET = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_verified_card_number_tv"));
		verifiedStateTV = view.findViewById(ResourceUtil.getIdResIDByName(mContext,"jolo_verified_state_tv"));

		submitVerifiedBtnId = ResourceUtil.getIdResIDByName(mContext,"jolo_verified_btn");
		chooseVerifiedTypeId = ResourceUtil.getIdResIDByName(mContext,"jolo_verified_card_type_ll");
		jumpVerifiedId = ResourceUtil.getIdResIDByName(mContext,"jolo_jump_verified_tv");
		verifiedChangeAccountId = ResourceUtil.getIdResIDByName(mContext,"jolo_verified_change_account_btn");
		goVerifiedId = ResourceUtil.getIdResIDByName(mContext,"jolo_go_verified_btn");

		verifiedChangeAccountBtn = view.findViewById(verifiedChangeAccountId);
		goVerifiedBtn = view.findViewById(goVerifiedId);
		submitVerifiedBtn = view.findViewById(submitVerifiedBtnId);
		chooseVerifiedTypeLl = view.findViewById(chooseVerifiedTypeId);

		// The verification state is read once, when the view is built; a realnameType of 2 shows
		// the state line.
		int curVerifiedState = JoloAccoutUtil.getCurUser().realnameType;
		// Declared final because the anonymous click listener captures it; a later change to the
		// user's flag has no effect while this view exists.
		final int curPreventAddiction = JoloAccoutUtil.getCurUser().preventAddiction.shortValue();
		// 0  不防沉迷  1  防沉迷
		if(curVerifiedState == 2){
			// 后台审核未通过
			verifiedStateTV.setVisibility(View.VISIBLE);
			verifiedStateTV.setText("您的实名认证信息审核未通过，请重新认证！");
		}else{
			verifiedStateTV.setVisibility(View.GONE);
		}

		jumpVerifiedTv = view.findViewById(jumpVerifiedId);
		OnClickListener onViewClickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v.getId() == submitVerifiedBtnId) {
					submitVerified();
				} else if (v.getId() == chooseVerifiedTypeId) {
					initPopupWindow();
				} else if (v.getId() == jumpVerifiedId) {
					// When preventAddiction is 1, skipping is not allowed: the form panel is
					// swapped for the change-account panel and the host is not told. goVerifiedId
					// swaps the panels back.
					if (curPreventAddiction == 1) {
						verifiedRl.setVisibility(View.GONE);
						verifiedChangeAccountRl.setVisibility(View.VISIBLE);
					} else {
						// A skip reports JUMP_VERIFIED with an empty birthday and 2 as the third
						// argument, then closes the dialog.
						verified_Listener.getVerrifiedData(JUMP_VERIFIED, "", 2);
						dismiss();
					}
				} else if (v.getId() == verifiedChangeAccountId) {
					verified_Listener.getVerrifiedData(CHANGE_ACCOUNT, "", 2);
					dismiss();
				} else if (v.getId() == goVerifiedId) {
					verifiedChangeAccountRl.setVisibility(View.GONE);
					verifiedRl.setVisibility(View.VISIBLE);
				}
			}
		};
		submitVerifiedBtn.setOnClickListener(onViewClickListener);
		// Submit starts disabled because both fields are empty; only the watcher below or picking
		// the overseas type enables it.
		submitVerifiedBtn.setEnabled(false);
		submitVerifiedBtn.setClickable(false);
		chooseVerifiedTypeLl.setOnClickListener(onViewClickListener);
		jumpVerifiedTv.setOnClickListener(onViewClickListener);
		verifiedChangeAccountBtn.setOnClickListener(onViewClickListener);
		goVerifiedBtn.setOnClickListener(onViewClickListener);

		// The pattern matches any character other than the CJK ideograph range U+4E00 to U+9FA5
		// and the two dot characters U+2022 and U+00B7; LimitInputTextWatcher decides what to do
		// with those matches.
		realNameET.addTextChangedListener(new LimitInputTextWatcher(realNameET,"[^\u4e00-\u9fa5\u2022\u00b7]"));
		// The submit button is re-evaluated on edits of either field. It is enabled only when
		// both the name and the card number are non-empty.
		TextWatcher submitStateWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The watcher reads both fields instead of s, so the same instance gives the right
				// answer whichever field fired. For example, name "A" with an empty number turns
				// the button gray and disables it.
				if (realNameET.getText().toString().length() > 0) {
					if (cardNumberET.getText().length() > 0) {
						submitVerifiedBtn.setEnabled(true);
						submitVerifiedBtn.setClickable(true);
						submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_orange_shape_rect5"));
					} else {
						submitVerifiedBtn.setEnabled(false);
						submitVerifiedBtn.setClickable(false);
						submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_gray_shape_rect5"));
					}
				} else {
					submitVerifiedBtn.setEnabled(false);
					submitVerifiedBtn.setClickable(false);
					submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_gray_shape_rect5"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		cardNumberET.addTextChangedListener(submitStateWatcher);
		realNameET.addTextChangedListener(submitStateWatcher);

		// submitVerified sends this object's userName, so it must be set before the first submit
		// is possible.
		user = JoloAccoutUtil.getCurUser();

		return view;
	}

	@Override
	public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The window attributes are set here and not in onCreateView because the dialog window's
		// final layout applies only once the dialog starts.
		final Window dialogWindow = getDialog().getWindow();
		if (dialogWindow != null) {
			// Clearing the decor padding and using a transparent background lets the MATCH_PARENT
			// width reach the screen edges, so the inflated layout draws its own frame.
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();

			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.gravity = Gravity.CENTER;
			lp.windowAnimations = android.R.style.Animation_InputMethod;
			dialogWindow.setAttributes(lp);
		}
	}

	@Override
	public void onClick(View v) {

	}

	private void submitVerified() {
		// Both values are trimmed, so a name made only of spaces counts as empty even though the
		// watcher enabled the button for it.
		realName = realNameET.getText().toString().trim();
		if (TextUtils.isEmpty(realName)) {
			ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_verified_real_name"));
			return;
		}
		cardNumber = cardNumberET.getText().toString().trim();
		// An empty card number is accepted only for the overseas type, where the number field is
		// hidden.
		if (TextUtils.isEmpty(cardNumber) && (certificateType != VERIFIED_OVER_SEA)) {
			ToastUtils.showToast(mContext, ResourceUtil.getStringResIDByName(mContext, "jolo_verified_card_number"));
			return;
		}

		if (verifiedDataMgr == null) {
			verifiedDataMgr = new VerifiedDataMgr(verifiedCallBack);
		}
		if(certificateType == VERIFIED_OVER_SEA){
			// The hidden number field keeps any text typed before the switch to overseas, so it is
			// cleared here to make sure no number is sent.
			cardNumber = "";

		}
		verifiedDataMgr.verified(mContext, user.userName, realName, cardNumber, certificateType);

		// The wait dialog is closed at the end of every branch of verifiedCallBack.onBack, and
		// also in onDestroy.
		CustomWaitingDialog.showWaitDlg(mContext);
	}

	private DataManagerCallBack verifiedCallBack = new DataManagerCallBack() {

		@Override
		public void onBack(int what, int arg1, int arg2, Object obj) {
			Log.e("verified", "verifiedCallBack_success");
			if (what == NetSourceListener.WHAT_SUCCESS) {
				UserAuthenData verifiedData;
				if (obj != null && obj instanceof UserAuthenData) {
					verifiedData = (UserAuthenData) obj;
					// Only this branch changes the user. authenStatus, birthday and oversea are
					// copied onto the object returned by getCurUser, so other code that reads the
					// current user sees the new state.
					if (verifiedData.reponseCode == AbstractNetData.RESPONSE_CODE_SUCCESS) {
						String verifiedBirthday = verifiedData.userAuthen.getBirthday();
						int verifiedOVersea = verifiedData.userAuthen.getOversea().shortValue();
						int verifiedRealNameType = verifiedData.authenStatus.shortValue();
						user = JoloAccoutUtil.getCurUser();
						user.setRealnameType(verifiedRealNameType);
						user.setBirthday(verifiedBirthday);
						user.setOversea(verifiedOVersea);
						// The host is notified only when authenStatus is 1. For any other status
						// the server message is shown, and the dialog still closes below without
						// telling the host.
						if(verifiedData.authenStatus.shortValue() == 1){
							CommonUtils.showSingleToast(mContext,
									mContext.getString(ResourceUtil.getStringResIDByName(
											mContext, "jolo_verified_success")));
							verified_Listener.getVerrifiedData(verifiedRealNameType, verifiedBirthday, verifiedOVersea);
						}else{
							CommonUtils.showSingleToast(mContext,
									verifiedData.responseMsg);
						}
						// A fragment detached meanwhile (its host recreated) is no longer shown.
						if (isAdded()) {
							dismiss();
						}
					} else {
						// If the request succeeds but the response code does not, the dialog stays
						// open so the user can correct the form and submit again.
						ToastUtils.showToast(mContext, verifiedData.responseMsg);
					}
				}
			} else if (what == 403) {
				CommonUtils.showSingleToast(mContext, mContext.getString(ResourceUtil
						.getStringResIDByName(mContext, "net_error_connect")));
			} else if (what == AbstractNetData.RESPONSE_CODE_ERROR_SESSION_OUT_DATE) {
				CommonUtils.showSingleToast(mContext, "实名认证前请先登录");
			} else {
				CommonUtils.showSingleToast(mContext, mContext.getString(ResourceUtil
						.getStringResIDByName(mContext, "jolo_verified_failed")));
			}
			CustomWaitingDialog.dismissWaitDlg();
		}
	};

	private void initPopupWindow() {
		View contentView = LayoutInflater.from(mContext).inflate(
				ResourceUtil.getLayoutResIDByName(mContext, "jolo_verified_popup_window"), null);

		int idCardId = ResourceUtil.getIdResIDByName(mContext, "jolo_verified_id_card");
		final int hkAndMacauPassId = ResourceUtil.getIdResIDByName(mContext, "jolo_verified_hk_and_macau_pass");
		final int MTPsId = ResourceUtil.getIdResIDByName(mContext, "jolo_verified_mtps");
		final int overSeaId = ResourceUtil.getIdResIDByName(mContext, "jolo_verified_over_sea");
		final TextView idCardTV = contentView.findViewById(idCardId);
		final TextView hkAndMacauPassTV = contentView.findViewById(hkAndMacauPassId);
		final TextView MTPsTV = contentView.findViewById(MTPsId);
		final TextView overSeaTV = contentView.findViewById(overSeaId);
		// The popup is given the width of the chooser row so that it lines up under it. A new
		// popup is built on every tap.
		int popupWindowWidth = chooseVerifiedTypeLl.getWidth();
		popupWindow = new PopupWindow(contentView,
				popupWindowWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setContentView(contentView);

		// With a focusable popup and a background drawable set, a touch outside closes the popup
		// without changing the type.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(ResourceUtil.getDrawableResIDByName(mContext, "jolo_white")));
		popupWindow.setFocusable(true);
		popupWindow.update();
		popupWindow.showAsDropDown(chooseVerifiedTypeLl);

		int selectColor = 0xffff6602;
		int unselectColor = 0xff999999;
		// Only the current type is highlighted; the other options keep their layout colors until
		// one of the handlers below repaints them.
		if (certificateType == VERIFIED_ID_DARD) {
			idCardTV.setTextColor(selectColor);
		} else if (certificateType == VERIFIED_HK_AND_MACAU_PASS) {
			hkAndMacauPassTV.setTextColor(selectColor);
		} else if (certificateType == VERIFIED_MTPS) {
			MTPsTV.setTextColor(selectColor);
		} else if (certificateType == VERIFIED_OVER_SEA) {
			overSeaTV.setTextColor(selectColor);
		}
		// Each option handler repaints all four labels, updates the chooser text and
		// certificateType, sets the number field's visibility and closes the popup.
		idCardTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(0xffff6602);
				hkAndMacauPassTV.setTextColor(0xff999999);
				MTPsTV.setTextColor(0xff999999);
				overSeaTV.setTextColor(0xff999999);
				chooseVerifiedTv.setText(ResourceUtil
						.getStringResIDByName(mContext, "jolo_verified_id_card"));
				certificateType = VERIFIED_ID_DARD;
				cardNumberET.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});

		hkAndMacauPassTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(0xff999999);
				hkAndMacauPassTV.setTextColor(0xffff6602);
				MTPsTV.setTextColor(0xff999999);
				overSeaTV.setTextColor(0xff999999);
				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_hk_and_macau_pass"));
				certificateType = VERIFIED_HK_AND_MACAU_PASS;
				cardNumberET.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});

		MTPsTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(0xff999999);
				hkAndMacauPassTV.setTextColor(0xff999999);
				MTPsTV.setTextColor(0xffff6602);
				overSeaTV.setTextColor(0xff999999);
				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_mtps"));
				certificateType = VERIFIED_MTPS;
				cardNumberET.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});

		overSeaTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idCardTV.setTextColor(0xff999999);
				hkAndMacauPassTV.setTextColor(0xff999999);
				MTPsTV.setTextColor(0xff999999);
				overSeaTV.setTextColor(0xffff6602);
				chooseVerifiedTv.setText(ResourceUtil.getStringResIDByName(
						mContext, "jolo_verified_over_sea"));
				certificateType = VERIFIED_OVER_SEA;
				// Hiding the number field and enabling submit here lets an overseas user submit
				// with just a name; submitVerified still rejects an empty name.
				cardNumberET.setVisibility(View.GONE);
				submitVerifiedBtn.setBackgroundResource(ResourceUtil.getDrawableResIDByName(mContext, "btn_orange_shape_rect5"));
				submitVerifiedBtn.setEnabled(true);
				submitVerifiedBtn.setClickable(true);
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Contract the host activity must implement. On success it gets the verification status,
	 * birthday and oversea value; on skip or account switch it gets a code, an empty string and 2.
	 */
	public interface Verified_Listener {
		public void getVerrifiedData(int verifiedData, String verifiedBirthday, int verifiedOVersea);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i(TAG, "onDetach: ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The popup is a separate window, so it is closed here in case it is still showing when
		// the fragment is destroyed.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// Closes the wait dialog if the fragment is destroyed while a request is still running.
		CustomWaitingDialog.dismissWaitDlg();
		Log.i(TAG, "onDestroy: ");
	}
}
