/*
 * Sets the status bar's colour, its icon tone, and whether content is drawn beneath it, each on
 * the activity's current window. Colour and transparency need API 21 and the icon tone needs API
 * 23; on older versions the calls do nothing. The light and dark methods change only the
 * light-status-bar flag and keep every other system UI flag already set on the decor view.
 */
package com.cynemex.laimailive.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Description : 状态栏颜色和字体模式
 */
public class StatusBarUtil {

    //设置状态栏颜色
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, so that flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorId is a colour resource id, not a colour value; it is resolved through
            // Resources.getColor(int), which uses no theme.
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    //状态栏黑色字体（浅色背景）
    public static void StatusBarLightMode(Activity activity) {
        // Unlike the two API 21 methods, this one and StatusBarDarkMode accept a null activity and
        // then do nothing.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //状态栏白色字体（深色背景）
    public static void StatusBarDarkMode(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //透明状态栏，内容延伸到状态栏下
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A window with FLAG_TRANSLUCENT_STATUS ignores setStatusBarColor, so that flag is
            // cleared before the colour is set to transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = window.getDecorView();
            // LAYOUT_FULLSCREEN lets the layout extend under the status bar, and LAYOUT_STABLE
            // keeps the insets given to views as if the bar were shown, so content does not shift
            // when the bar changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
