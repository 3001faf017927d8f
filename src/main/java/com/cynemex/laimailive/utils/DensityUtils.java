package com.cynemex.laimailive.utils;

import android.content.Context;

/**
 * Description : 尺寸转换
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
