/*
 * Shows an advert in a dialog fragment with one of two layouts. Advert type 2 in the arguments
 * selects the image layout; any other value selects the text layout, which has a title, content
 * and an optional background image. The host activity must implement Advert_Listener, which
 * onAttach checks. Clicks on the close buttons, the content text or the image are reported to it
 * as a code and a URL. The link type decides the code: 1 sends nothing, 2 sends TICKET_CENTER with
 * an empty URL, and any other value sends WAP_LINK with the stored URL. onStart stretches the
 * window to full width and makes its background transparent.
 */
package com.pelterel.account.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelterel.account.util.ResourceUtil;
import com.zhy.base.imageloader.ImageLoader;

/**
 * 广告弹窗界面
 */

@TargetApi(Build.VERSION_CODES.N)
public class AdvertDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "AdvertDialogFragment";
    /**
     * Read from the "advert_type" argument; 2 selects the image layout and any other value the
     * text layout.
     */
    private int mAdvertType;
    private String mBakgroundImg;
    private String mAdvertTitle;
    private String mAdvertContent;
    private String mWapUrl;
    /**
     * 1 means no jump, 2 the ticket center, and any other value, 0 included, the web link in
     * mWapUrl.
     */
    private int mWapLinkType;

    /**
     * Codes sent to Advert_Listener; closing uses 0.
     */
    private static int TICKET_CENTER = 1;
    private static int WAP_LINK = 2;
    private ImageView backgroundImg; //图文类型的图片背景布局
    private ImageView textBackgroundImg; //文本类型的图片背景布局
    private TextView advertTitle; //文本类型的标题
    private TextView advertContent;
    private RelativeLayout advertImgTypeRl;
    private RelativeLayout advertTextTypeRl;
    /**
     * Resource ids are looked up by name at runtime and kept so the one click listener can tell
     * the views apart by id.
     */
    private int advertContentid;
    private int backgroundImgid;
    private int imgCloseBtnId;
    private int textCancelBtnId;
    private int textBackgroundImgid;
    /**
     * Set in onAttach and used for every resource lookup and image load, so onCreateView relies on
     * the fragment being attached first.
     */
    private Context mContext;

    //定义一个接口.获取广告数据.
    private Advert_Listener advert_Listener;

    /**
     * Callback to the host activity: code 0 with an empty URL means close, TICKET_CENTER (1) means
     * the ticket center, and WAP_LINK (2) comes with the URL to open.
     */
    public interface Advert_Listener {
        void getAdvertData(int code, String wapUrl);
    }

    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        super.onAttach(activity);
        // 绑定Activity，取得Listener对象
        try {
            // If the activity does not implement the interface, the cast fails and the rethrown
            // exception stops the attach at once instead of leaving a null listener for the first
            // click.
            advert_Listener = (Advert_Listener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement" +
                    "on " + "MyDialogFragment_Listener");
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments every field keeps its default. Type 0 then gives the text layout, and
        // link type 0 makes a content click send WAP_LINK with a null URL.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAdvertType = bundle.getInt("advert_type");
            mBakgroundImg = bundle.getString("bakground_img");
            mAdvertTitle = bundle.getString("advert_title");
            mAdvertContent = bundle.getString("advert_content");
            mWapLinkType = bundle.getInt("advert_wap_type");
            mWapUrl = bundle.getString("advert_wap_link");


            Log.d("Tag", "Data01: " + mAdvertType + " Data02: " + mBakgroundImg + " Data03: " + mAdvertTitle);
        }
        // getDialog is null when the fragment is not shown as a dialog, and then the window setup
        // is skipped. requestWindowFeature has to run before the dialog gets its content, which
        // happens after onCreateView returns.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  //隐藏标题
            dialog.setCanceledOnTouchOutside(false); // 点击空白部分不关闭界面
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key leaves only the close buttons. They just report code
                    // 0, and this class never dismisses itself.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        //屏蔽返回键
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
        }

        // Layout and view ids are found by name through ResourceUtil, so these names must match
        // the packaged resources or the lookups return no view.
        View view = inflater.inflate(ResourceUtil.getLayoutResIDByName(mContext, "dialog_fragment_advert"), container, false);
        advertImgTypeRl = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_img_type_rl"));
        advertTextTypeRl = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_text_type_rl"));
        advertTitle = view.findViewById(ResourceUtil.getIdResIDByName(mContext, "jolo_advert_title_tv"));
        advertContentid = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_content_tv");
        advertContent = view.findViewById(advertContentid);
        backgroundImgid = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_img_type_background_img");
        backgroundImg = view.findViewById(backgroundImgid);
        textBackgroundImgid = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_background_img");
        textBackgroundImg = view.findViewById(textBackgroundImgid);
        imgCloseBtnId = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_img_type_cancel_img");
        textCancelBtnId = ResourceUtil.getIdResIDByName(mContext, "jolo_advert_cancel_img");


        // One listener serves all four clickable views and branches on the clicked view's id.
        View.OnClickListener onViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int vId = v.getId();
                // Both close buttons report code 0 with an empty URL. A click on the content text
                // follows the link-type rule: 1 does nothing, 2 sends TICKET_CENTER, and anything
                // else sends WAP_LINK with mWapUrl.
                if (imgCloseBtnId == vId) {  //添加关闭按钮的监听
                    advert_Listener.getAdvertData(0, "");
                } else if (textCancelBtnId == vId) {
                    advert_Listener.getAdvertData(0, "");
                } else if (advertContentid == vId) {   //添加广告内容的监听
                    //对 url 的连接类型进行判断
                    if (mWapLinkType == 1) {
                        /*不跳转*/
                    } else if (mWapLinkType == 2) {
                        /*进行跳转票券中心*/
                        advert_Listener.getAdvertData(TICKET_CENTER, "");
                    } else {
                        /*跳转 weblink*/
                        advert_Listener.getAdvertData(WAP_LINK, mWapUrl);

                    }
                } else if (backgroundImgid == vId) {
                    /*图片连接类型*/
                    if (mAdvertType == 2) {
                        // The background image follows the same link-type rule, but only in the
                        // image layout; in the text layout its clicks do nothing.
                        if (mWapLinkType == 1) {
                            /*不跳转*/
                        } else if (mWapLinkType == 2) {
                            /*进行跳转票券中心*/
                            advert_Listener.getAdvertData(TICKET_CENTER, "");
                        } else {
                            /*跳转 weblink*/
                            advert_Listener.getAdvertData(WAP_LINK, mWapUrl);

                        }
                    }
                }
            }
        };
        //添加点击监听
        advertContent.setOnClickListener(onViewClickListener);
        // Listeners go on views in both layouts; views in the hidden layout simply never get
        // clicks.
        backgroundImg.setOnClickListener(onViewClickListener);
        ImageView img_close_btn = view.findViewById(imgCloseBtnId);
        img_close_btn.setOnClickListener(onViewClickListener);
        ImageView text_cancel_btn = view.findViewById(textCancelBtnId);
        text_cancel_btn.setOnClickListener(onViewClickListener);

        if (mAdvertType == 2) {
            advertImgTypeRl.setVisibility(View.VISIBLE);
            advertTextTypeRl.setVisibility(View.GONE);
            // A null or empty image URL falls back to the bundled default drawable; otherwise
            // ImageLoader fetches the image into the view.
            if (TextUtils.isEmpty(mBakgroundImg)) {
                backgroundImg.setImageResource(ResourceUtil.getDrawableResIDByName(mContext, "jolo_advert_default_img"));
            } else {
                //加载网络图片
                ImageLoader.with(mContext).load(mBakgroundImg, backgroundImg);
            }
        } else {
            advertImgTypeRl.setVisibility(View.GONE);
            advertTextTypeRl.setVisibility(View.VISIBLE);

            advertTitle.setText(mAdvertTitle);
            // Empty content leaves the text view as inflated, with no suffix.
            if (!TextUtils.isEmpty(mAdvertContent)) {
                Log.e("advert",mAdvertContent);
               // Link type 1 has no target, so the plain text is shown without the orange "详情查看>>"
               // hint.
               if(mWapLinkType==1){
                   advertContent.setText(mAdvertContent);
               }else {

                   // The suffix is appended and then found again to get its span range. For
                   // content "Sale" the string is "Sale  详情查看>>", fstart is 4 and fend is 4 + 8 =
                   // 12.
                   String content = mAdvertContent + "  详情查看>>";
                   String detailsSuffix ="  详情查看>>";
                   int fstart=0,fend=0;
                   fstart=content.indexOf(detailsSuffix);
                   fend = fstart+detailsSuffix.length();
                   //设置文本

                   SpannableStringBuilder style = new SpannableStringBuilder(content);
                   // Only the suffix range is colored orange, and the rest keeps the view's text
                   // color.
                   style.setSpan(new ForegroundColorSpan(Color.parseColor("#FC8F26")), fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                   advertContent.setText(style);
               }

            }
            // With no image URL the text background is hidden, so the fallback drawable set on it
            // stays out of sight while it is GONE.
            if (TextUtils.isEmpty(mBakgroundImg)) {
                textBackgroundImg.setVisibility(View.GONE);
                textBackgroundImg.setImageResource(ResourceUtil.getDrawableResIDByName(mContext, "jolo_advert_background_img"));
            } else {
                textBackgroundImg.setVisibility(View.VISIBLE);
                //加载网络图片
                ImageLoader.with(mContext).load(mBakgroundImg, textBackgroundImg);
            }
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void onStart() {
        super.onStart();

        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // Clearing the decor padding and painting the window transparent lets the inflated
            // layout reach the window edges and show its own background.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0); // 消除边距
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //应用透明背景

            // Full width, content height and centered; the input-method animation style is reused
            // for showing and hiding.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //lp.windowAnimations组件显示收回时动画播放效果
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.windowAnimations = android.R.style.Animation_InputMethod;
            // Changes to lp take effect only once they are written back with setAttributes.
            dialogWindow.setAttributes(lp);

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the advert also calls CustomWaitingDialog.dismissWaitDlg, so its wait dialog
        // is dismissed at the same time.
        CustomWaitingDialog.dismissWaitDlg();

        Log.i(TAG, "onDestroy: ");
    }


    @Override
    public void onClick(View v) {

    }
}
