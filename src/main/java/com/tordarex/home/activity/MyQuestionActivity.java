/*
 * Lets the user send a question with a contact and shows their questions in a MyQuestionFragment.
 * onCreate builds the views, adds the fragment and wires the submit listener. onSend checks the
 * text and calls SubmitGameQuestionNetSrc. Its answer comes back to onSubmitted on the main
 * thread, which either shows a toast with the error or clears the text and refreshes the
 * fragment's list.
 */
package com.tordarex.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.NetSourceListener;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.ResourceUtil;
import com.tordarex.home.fragment.MyQuestionFragment;
import com.tordarex.home.net.SubmitGameQuestionNetSrc;
import com.tordarex.home.ui.widget.DrawnStatusBarUtil;
import com.tordarex.home.utils.CommonUtils;

/**
 * My questions: sends a new question (text and contact) and lists the user's questions with their answers.
 */
public class MyQuestionActivity extends FragmentActivity {
    /**
     * Created once with the activity, so every send reuses the listener set in onCreate.
     */
    private final SubmitGameQuestionNetSrc submitSrc = new SubmitGameQuestionNetSrc();
    private MyQuestionFragment fragment;
    private EditText contentEt, contactEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the theme is in place before the window and views are
        // built.
        JoloAccoutUtil.applyActivityTheme(this);
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutResIDByName(this, "jolo_activity_my_question"));
        DrawnStatusBarUtil.setDrawnStatusBar(this);
        contentEt = findViewById(ResourceUtil.getIdResIDByName(this, "my_question_content_et"));
        contactEt = findViewById(ResourceUtil.getIdResIDByName(this, "my_question_contact_et"));
        fragment = new MyQuestionFragment();
        getSupportFragmentManager().beginTransaction()
                .add(ResourceUtil.getIdResIDByName(this, "my_question_fl"), fragment).commit();
        // The fragment loads its list when it becomes visible.
        fragment.setUserVisibleHint(true);
        Handler handler = new Handler(Looper.getMainLooper());
        // Whatever thread the listener fires on, onSubmitted runs on the main looper, where views
        // may be touched.
        submitSrc.setListener((what, obj) -> handler.post(() -> onSubmitted(what, obj)));
    }

    public void onSend(View view) {
        String content = contentEt.getText().toString().trim();
        // After trim, text made only of spaces counts as empty and sends nothing. The contact
        // field is not checked, so it may be sent empty.
        if (content.isEmpty()) {
            CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "center_question_empty"));
            return;
        }
        submitSrc.submitGameQuestion(content, null, contactEt.getText().toString().trim());
    }

    private void onSubmitted(int what, Object obj) {
        // Three outcomes: a transport failure, a server answer with a non-success code whose
        // responseMsg is shown, and success.
        if (what != NetSourceListener.WHAT_SUCCESS) {
            // The server's message when it sent one (a lapsed session), else the network error.
            if (obj instanceof String) {
                CommonUtils.showSingleToast(this, (String) obj);
            } else {
                CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "jolo_toast_net_error"));
            }
        } else if (((AbstractNetData) obj).reponseCode != AbstractNetData.RESPONSE_CODE_SUCCESS) {
            CommonUtils.showSingleToast(this, ((AbstractNetData) obj).responseMsg);
        } else {
            // Only the question text is cleared; the contact stays filled for the next send.
            contentEt.setText("");
            CommonUtils.showSingleToast(this, ResourceUtil.getStringResIDByName(this, "center_question_sent"));
            fragment.onRefresh(0);
        }
    }

    /**
     * The View parameter fits a layout onClick handler.
     */
    public void onBack(View view) {
        finish();
    }
}
