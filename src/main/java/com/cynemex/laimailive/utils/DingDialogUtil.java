package com.cynemex.laimailive.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Description : 确认对话框。按钮的监听为 null 时点击只关闭对话框
 */
public class DingDialogUtil {

    //无标题的提示框
    public static void showDialogMessage(Context context, String message, String okText, String cancelText,
                                         DialogInterface.OnClickListener okListener,
                                         DialogInterface.OnClickListener cancelListener) {
        showDialog(context, null, message, okText, cancelText, okListener, cancelListener, true);
    }

    //带标题的提示框，按钮为 确定 / 取消
    public static void showDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        showDialog(context, title, message, "确定", "取消", okListener, cancelListener, cancelable);
    }

    /**
     * Shows the dialog and returns it, so the caller can add a dismiss listener. cancelable also
     * decides whether back or a touch outside closes it.
     */
    public static Dialog showDialog(Context context, String title, String message, String okText, String cancelText,
                                    DialogInterface.OnClickListener okListener,
                                    DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
