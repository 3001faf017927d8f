package com.cynemex.laimailive.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

/**
 * Description : 加载动画，每个Activity一个
 */
public class LoadAnimationUtils {

    private final Activity activity;
    private ProgressDialog dialog;

    public LoadAnimationUtils(Activity activity) {
        this.activity = activity;
    }

    // A null or empty message shows the default text. Nothing is shown on a finishing activity.
    public void showProcess(String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void closeProcess() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
