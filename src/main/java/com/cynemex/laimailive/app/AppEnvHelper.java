package com.cynemex.laimailive.app;

import android.content.Context;
import android.content.ContextWrapper;

import com.cynemex.laimailive.utils.CommonUtils;

/**
 * Description : 当前服务器环境，取自 AndroidManifest.xml 的 meta-data "APP_ENV"
 */
public class AppEnvHelper {

    private static AppEnvEnum appEnv;

    /**
     * "ONLINE" gives ONLINE, any other value DEBUG. The value is read once and cached; before the
     * application context exists DEBUG is returned without caching.
     */
    public static AppEnvEnum currentEnv() {
        if (appEnv == null) {
            Context context = MyApplicaion.getContext();
            if (context == null || (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null)) {
                return AppEnvEnum.DEBUG;
            }
            String env = CommonUtils.getAppMetaData(context, "APP_ENV");
            appEnv = "ONLINE".equals(env) ? AppEnvEnum.ONLINE : AppEnvEnum.DEBUG;
        }
        return appEnv;
    }

    //是否正式环境
    public static boolean isOnLine() {
        return currentEnv() == AppEnvEnum.ONLINE;
    }
}
