package com.cynemex.laimailive.utils;

import android.util.Log;

import com.cynemex.laimailive.app.AppEnvEnum;

/**
 * Description : 日志工具，正式环境不输出
 */
public class LogUtil {

    private static AppEnvEnum appEnvEnum;

    public static void setAppEnvEnum(AppEnvEnum envEnum) {
        appEnvEnum = envEnum;
    }

    // The tag is the simple name of the calling class.
    public static void e(Class<?> clazz, String msg) {
        if (appEnvEnum != AppEnvEnum.ONLINE) {
            Log.e(clazz == null ? "LogUtil" : clazz.getSimpleName(), String.valueOf(msg));
        }
    }
}
