/*
 * Shows a short toast centred on the screen.
 */
package com.cynemex.laimailive.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Description : 屏幕中间显示的Toast
 */
public class ToastTool {

    // A null context or empty text shows nothing.
    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // If the app targets API 30 or later, the system ignores setGravity for text toasts, and
        // the toast then appears at its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
