/*
 * Reports the screen size in pixels from the system Resources, so callers need no Context.
 */
package com.cynemex.laimailive.utils;

import android.content.res.Resources;

/**
 * Description : 屏幕尺寸（像素）
 */
public class TDevice {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
