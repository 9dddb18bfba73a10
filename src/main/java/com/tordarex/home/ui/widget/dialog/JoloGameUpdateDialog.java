/*
 * Builds the update prompt from a layout and view ids looked up by name, then lets the caller fill
 * it and drive it. showUpdateDialog sets the texts, wires one click listener to both buttons and
 * shows the dialog; the listener tells the buttons apart by their tags, which always equal their
 * labels. While a download runs, setShow, setProgress, setLoadSize and setNetSpeed update the
 * progress area, and setSureTag can relabel the confirm button.
 */
package com.tordarex.home.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;

/**
 * Game update prompt. Each button is tagged with its label; the download progress area (bar, loaded
 * size, speed) is shown with setShow(true).
 */
public class JoloGameUpdateDialog extends Dialog {

	private final TextView titleTv, contentTv, sizeTv, loadSizeTv, speedTv;
	private final View progressLl;
	private final ProgressBar progressBar;
	private final Button sureBtn, cancelBtn;

	public JoloGameUpdateDialog(Context context) {
		super(context);
		// The no-title feature must be requested before setContentView adds content, or the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutResIDByName(context, "jolo_game_update_dialog"));
		// Back presses and touches outside leave the prompt open.
		setCancelable(false);
		titleTv = (TextView) find("jolo_update_title_tv");
		contentTv = (TextView) find("jolo_update_content_tv");
		sizeTv = (TextView) find("jolo_update_size_tv");
		progressLl = find("jolo_update_progress_ll");
		progressBar = (ProgressBar) find("jolo_update_pb");
		loadSizeTv = (TextView) find("jolo_update_load_size_tv");
		speedTv = (TextView) find("jolo_update_speed_tv");
		sureBtn = (Button) find("jolo_update_sure_btn");
		cancelBtn = (Button) find("jolo_update_cancel_btn");
	}

	private View find(String idName) {
		return findViewById(ResourceUtil.getIdResIDByName(getContext(), idName));
	}

	public void showUpdateDialog(String cancelText, String title, String content, String size, String sureText,
			View.OnClickListener listener) {
		titleTv.setText(title);
		contentTv.setText(content);
		sizeTv.setText("大小：" + size);
		// Goes through setSureTag so the confirm button's text and tag stay equal.
		setSureTag(sureText);
		sureBtn.setOnClickListener(listener);
		// With a null cancelText the cancel button keeps the visibility its layout gives it and
		// gets no listener.
		if (cancelText != null) {
			cancelBtn.setVisibility(View.VISIBLE);
			cancelBtn.setText(cancelText);
			cancelBtn.setTag(cancelText);
			cancelBtn.setOnClickListener(listener);
		}
		show();
	}

	public void setShow(boolean show) {
		progressLl.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setProgress(int progress) {
		progressBar.setProgress(progress);
	}

	public void setLoadSize(String loadSize) {
		loadSizeTv.setText(loadSize);
	}

	public void setNetSpeed(String netSpeed) {
		speedTv.setText(netSpeed);
	}

	public void setSureTag(String tag) {
		sureBtn.setText(tag);
		sureBtn.setTag(tag);
	}
}
