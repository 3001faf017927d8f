/*
 * Launch screen that waits 3 seconds and then routes the user. If the first-open flag is unset it
 * goes to WelcomeActivity. If the user is logged in and the user info has loaded it goes to
 * MainActivity; if the info has not loaded yet it fetches again and waits another 3 seconds. In
 * every other case it goes to login. A logged-in user's info fetch starts at once and lands in
 * userBean through onSuccess. The delayed step runs through a handler whose pending messages are
 * cleared in onDestroy.
 */
package com.cynemex.laimailive.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.activity.WelcomeActivity;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity implements RetrofitListener {

    /**
     * Holds the context and the activity weakly so a pending delayed message does not keep a
     * closed splash screen in memory; here both references point to the same activity.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> weakContext;
        private final WeakReference<SplashActivity> mParent;

        public StaticHandler(Context context, SplashActivity activity) {
            weakContext = new WeakReference<>(context);
            mParent = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            Context context = weakContext.get();
            SplashActivity activity = mParent.get();
            // If either reference has been collected, the message is dropped and no navigation
            // happens.
            if (context == null || activity == null) {
                return;
            }
            activity.initGo();
            super.handleMessage(msg);

        }
    }

    private Handler mStaticHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEventAndData() {
        // When the splash is not the root of its task, it closes at once and neither fetches data
        // nor schedules navigation.
        if (isTaskRoot()) {
            // The fetch runs alongside the 3-second wait, so initGo may already find userBean
            // filled.
            if (isLogin()) {
                loadData();
            }
            mStaticHandler = new StaticHandler(this, this);
            mStaticHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            finish();
        }
    }

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onSuccess(Object o) {
        if (o instanceof UserAndLiveInfo) {
            UserAndLiveInfo userAndLiveInfo = (UserAndLiveInfo) o;
            // Only a 200 response stores the user. Other statuses go through openLogin, where a
            // 402 token refresh runs loadData again through the listener.
            if (userAndLiveInfo.status == CODE_200) {
                userBean = userAndLiveInfo.data;
                CommonUtils.setUserInfo(mActivity, userBean);
            } else {
                openLogin(userAndLiveInfo, (baseResultBean) -> {
                    loadData();
                });
            }
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(SplashActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(SplashActivity.this);
    }

    private UserAndLiveInfo.UserBean userBean;

    //Splash界面跳转WelcomeActivity  登录 / 跳转到主页
    private void initGo() {
        // The flag defaults to false, so on a fresh install the user goes to WelcomeActivity
        // first.
        if (!SpUtil.getBoolean(SplashActivity.this, "key_is_first_open", false)) {
            CommonUtils.openActicity(mActivity, WelcomeActivity.class, null, true);
        } else if (isLogin()) {
            if (userBean != null) {
                CommonUtils.openActicity(mActivity, MainActivity.class, null, true);
            } else {
                // While the user is logged in but userBean is empty, the fetch and initGo repeat
                // every 3 seconds until a response fills userBean or the activity is destroyed; a
                // 401 that clears the login sends the next pass to the login screen instead.
                loadData();
                mStaticHandler.sendEmptyMessageDelayed(0, 3000);
            }
        } else {
            CommonUtils.goToLogin(mActivity, true);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the 3-second wait drops the pending initGo.
        if (mStaticHandler != null) {
            mStaticHandler.removeCallbacksAndMessages(null);
        }
    }

    private void loadData() {
        Controller.getMyData(this, Urls.getUserAndLiveInfo(), null, UserAndLiveInfo.class, this);
    }

    @Override
    public boolean isLogin() {
        String token = SpUtil.getString(this, "key_token", "");
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }


}
