/*
 * Static helpers for analytics events, WebView teardown, the stored user session, logout and login
 * navigation, starting activities, manifest meta-data, color resources, base conversion,
 * notification settings, trace ids and camera mirror preferences. The session and the mirror flags
 * persist through SpUtil under fixed keys, and setUserInfo also keeps Constants.userSession in
 * step. getTraceId builds its id through change, and getMiniProgramPath passes a trace id to
 * appendTraceId. Every openActicity form ends in Context.startActivity.
 */
package com.cynemex.laimailive.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.app.AppManager;
import com.cynemex.laimailive.app.Constants;
import com.cynemex.laimailive.app.MyApplicaion;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.activity.LoginActivity;
import com.cynemex.laimailive.ui.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.math.BigInteger;
import java.util.Map;

public class CommonUtils {

    //埋点
    public static void BuryingPoint(Context context, String eventId, Map params) {
        // Forwards the event id and parameter map to MobclickAgent unchanged.
        MobclickAgent.onEventObject(context, eventId, params);

    }

    public static void onDestroyWebView(WebView webView) {
        if (webView != null) {
            // The WebView is detached from its parent before it is stopped and destroyed; the cast
            // assumes the parent is a ViewGroup. A null WebView does nothing.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    //获取用户信息
    public static UserAndLiveInfo.UserBean getUserInfo(Context context) {
        // Returns null when nothing is stored under the key or the stored object is of another
        // type, so callers must check for null.
        Object object = SpUtil.getBean(context, "key_user_info");
        if (object != null && object instanceof UserAndLiveInfo.UserBean) {
            return (UserAndLiveInfo.UserBean) object;
        }
        return null;
    }

    public static String getUserId() {
        return "";
    }

    //保存登录信息
    public static void setUserInfo(Context context, UserAndLiveInfo.UserBean userSession) {
        // A null session is ignored, leaving both the in-memory copy and the stored one as they
        // were.
        if (userSession != null) {
            Constants.userSession = userSession;
            SpUtil.putBean(context, "key_user_info", userSession);
        }
    }

    public static void clearLogin(Activity context) {

        // Logs out of the RongIM client, blanks the stored token, finishes every activity tracked
        // by AppManager, then starts the login screen from this activity and finishes it.
        RongIM.getInstance().logout();

        //清空登录token
        SpUtil.putString(context, "key_token", "");

        AppManager.getAppManager().finishAllActivity();
        goToLogin(context, true);
    }

    //去登录
    public static void goToLogin(Activity context) {
        goToLogin(context, false);
    }

    public static void goToLogin(Activity context, boolean cutCurr) {
        // cutCurr true finishes the calling activity right after login is started.
        openActicity(context, LoginActivity.class, null,cutCurr);
    }

    public static void openActicity(Context context, Class<?> cls, Bundle bundle) {
        // Passes flag 0, so no flags are set; from a non-Activity context Android rejects a start
        // without FLAG_ACTIVITY_NEW_TASK, so such callers need the four-argument form with that
        // flag.
        openActicity(context, cls, bundle, 0);
    }

    public static void openActicity(Activity context, Class<?> cls, Bundle bundle, boolean cutCurr) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if(cutCurr){
            context.finish();
        }
    }

    public static void openActicity(Context context, Class<?> cls, Bundle bundle, int intentFlag) {
        Intent intent = new Intent(context, cls);

        if (bundle != null) {
            intent.putExtras(bundle);
        }

        // setFlags replaces any flags rather than adding; 0 and negative values are ignored.
        if (intentFlag > 0) {
            intent.setFlags(intentFlag);
        }

        context.startActivity(intent);
    }

    ////跳转协议
    public static void goToYhxy(Context context) {
        Bundle bundle = new Bundle();
        // Opens WebActivity with a string title and the URL from Urls.getYhxy() as extras;
        // goToYszc below does the same with its own string and URL.
        bundle.putString(Constants.INTENT_EXTRA_TITLE, context.getResources().getString(R.string.str_yhxy0));
        bundle.putString(Constants.INTENT_EXTRA_URL, Urls.getYhxy());
        openActicity(context, WebActivity.class, bundle);
    }
    //跳转协议
    public static void goToYszc(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INTENT_EXTRA_TITLE, context.getResources().getString(R.string.str_yszc0));
        bundle.putString(Constants.INTENT_EXTRA_URL, Urls.getYszc());
        openActicity(context, WebActivity.class, bundle);
    }

    /**
     * 获取 AndroidMenifest.xml 中配置的 meta-data 数据
     *
     * @param context 上下文.
     * @param key     字符串的 key 值
     * @return 字符串的 value 值，如果不存在则返回 null
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // Bundle.getString returns null when the value is not a string, so a numeric
                    // meta-data value also yields null.
                    return appInfo.metaData.getString(key);
                }
            }
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getResColorValue(int id) {
        try {
            // A missing resource gives 0, which cannot be told apart from a real fully transparent
            // color.
            return MyApplicaion.getContext().getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getResColorValue(Context context, int id) {
        try {
            // A null context falls back to the application context.
            if (context == null) {
                context = MyApplicaion.getContext();
            }
            return context.getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static String change(String binary, int source, int target) {
        try {
            // Converts the digits from radix source to radix target; change("255", 10, 16) gives
            // "ff". Any failure, such as null input, bad digits or an unsupported radix, gives
            // null.
            BigInteger bi = new BigInteger(binary, source);
            return bi.toString(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否打开了通知
     */
    public static boolean isNotificationEnabled(Context context) {
        boolean isOpen = false;
        try {
            // Any exception counts as notifications being off.
            isOpen = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * 打开设置页面
     */
    public static void goToSettingActivity(Context context) {
        Intent intent = new Intent();
        // API 26 and up use the public notification-settings action; 21 to 25 use the same action
        // string with package and uid extras; below that the app details page opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getTraceId() {
        //traceId值“用户id(32进制)_当前时间与基准时间的毫秒差(32进制)”
        String userId = getUserId();
        // Milliseconds since a fixed base instant, in base 32: ms 1024 gives "100", and a user id
        // of 33 (1 * 32 + 1) gives "11", so the trace id is "11_100". An empty user id leaves that
        // part blank and the id starts with "_".
        long ms = System.currentTimeMillis() - 1461772800000L;
        return (TextUtils.isEmpty(userId) ? "" : change("" + userId, 10, 32)) + "_" + change("" + ms, 10, 32);
    }

    public static String getMiniProgramPath(int roomId, String traceId) {
        // The path always contains "?", so appendTraceId joins with "&": roomId 7 gives
        // "pages/live/live?roomid=7&flag=true&traceID=" plus the id.
        String path = "pages/live/live?roomid=" + roomId
                + "&flag=true";
        return appendTraceId(path, traceId);
    }

    public static String appendTraceId(String url, String traceId) {
        // A null url becomes "" and so yields "?traceID=" plus the id; a null traceId is appended
        // as the text "null", and the id is not URL-encoded.
        url = url == null ? "" : url;
        if (url.contains("?")) {
            url = url + "&traceID=" + traceId;
        } else {
            url = url + "?traceID=" + traceId;
        }

        return url;
    }

    //前置摄像头是否开启镜像
    public static boolean getFrontMirror(Context context) {
        // Both mirror flags read false until set.
        return SpUtil.getBoolean(context, "key_front_mirror", false);
    }

    //后置摄像头是否开启镜像
    public static boolean getBackMirror(Context context) {
        return SpUtil.getBoolean(context, "key_back_mirror", false);
    }

    //设置前置镜像
    public static void setFrontMirror(Context context,boolean mirror) {
        SpUtil.putBoolean(context, "key_front_mirror", mirror);
    }

    //设置后置镜像
    public static void setBackMirror(Context context,boolean mirror) {
        SpUtil.putBoolean(context, "key_back_mirror", mirror);
    }
}
