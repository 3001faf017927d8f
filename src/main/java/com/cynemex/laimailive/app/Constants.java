/*
 * Keys, a request path and shared static state for the app. The non-final static fields (the
 * session user, the temp class name, the delay and the share data) live for the whole process, and
 * any code can read or overwrite them without synchronization.
 */
package com.cynemex.laimailive.app;

import com.cynemex.laimailive.bean.ShareSaveDataBean;
import com.cynemex.laimailive.bean.UserAndLiveInfo;

public class Constants {

    public static final String FIRST_OPEN = "first_open";

    public static final String GETQR = "/smallProgram/getQrCodeUrlByAppType";

    public static final String INTENT_EXTRA_WEB_IS_REFRESH = "intent_extra_web_is_refresh";
    public static final String INTENT_EXTRA_DATA = "intent_extra_data";
    public static final String INTENT_EXTRA_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_URL = "intent_extra_url";

    /**
     * Chosen once, when the class first loads, from AppEnvHelper.isOnLine(). A later environment
     * change won't change it.
     */
    public static final String APP_ID = AppEnvHelper.isOnLine() ? "WECHAT_APP_ID_ONLINE" : "WECHAT_APP_ID_DEBUG";//分享微信参数

    /**
     * Null until some code assigns the logged-in user.
     */
    public static UserAndLiveInfo.UserBean userSession;

    public static final String SPEC_DIVIDER = "；";
    public static String tempClassName = "";
    /**
     * 5 * 1000 = 5000 milliseconds. It is not final, so callers can change it at runtime.
     */
    public static int DELAY_MILLIS = 5 * 1000;



    /**
     * Created eagerly, so readers never see null unless something assigns null.
     */
    public static ShareSaveDataBean shareSaveDataBean = new ShareSaveDataBean();

    public static String liveMini = "pages/live/live";//服务通知,点进去直接播

}
