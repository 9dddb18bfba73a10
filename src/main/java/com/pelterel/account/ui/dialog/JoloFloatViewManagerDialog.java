package com.pelterel.account.ui.dialog;

import android.content.Context;
import android.view.View;

/** Asks for the overlay permission that the float ball needs. */
public class JoloFloatViewManagerDialog extends JoloBaseDlg {

    public JoloFloatViewManagerDialog(Context ctx) {
        super(ctx);
    }

    /** A null content shows the overlay-permission explanation; a size is shown under the content. */
    public void showUpdateDialog(String cancelText, String title, String content, String size, String sureText,
                                 View.OnClickListener l) {
        String msg = content != null ? content : "请允许显示在其他应用上层（悬浮窗权限），以便在游戏中使用悬浮球。";
        show(title, size != null ? msg + "\n" + size : msg, sureText, cancelText, l);
    }
}
