/*
 * Application subclass that starts every SDK the app uses when the process starts. The constructor
 * publishes the instance. onCreate then stores applicationContext and runs initApp, which sets the
 * log environment, xUtils, Umeng analytics, the Rong IM client with its custom chatroom message
 * types, Qiniu streaming and MobSDK. attachBaseContext installs MultiDex before any of this runs.
 */
package com.cynemex.laimailive.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.mob.MobSDK;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.cynemex.laimailive.bean.RcMessage.ChatroomBuy;
import com.cynemex.laimailive.bean.RcMessage.ChatroomFollow;
import com.cynemex.laimailive.bean.RcMessage.ChatroomLike;
import com.cynemex.laimailive.bean.RcMessage.ChatroomShare;
import com.cynemex.laimailive.bean.RcMessage.ChatroomThanks;
import com.cynemex.laimailive.bean.RcMessage.ChatroomUserQuit;
import com.cynemex.laimailive.bean.RcMessage.ChatroomWatch;
import com.cynemex.laimailive.bean.RcMessage.ChatroomWelcome;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.LogUtil;
import com.cynemex.laimailive.utils.ToastTool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.rong.imkit.RongIM;

import org.xutils.x;

/**
 * Description :
 */
public class MyApplicaion extends Application {

    public static Context applicationContext;
    /**
     * Set in the constructor, so getContext works before onCreate, while applicationContext is
     * still null at that point.
     */
    public static MyApplicaion instance;

    public MyApplicaion() {
        instance =   this;
    }
    public static Context getContext() {
        return instance;
    }
    /**
     * Uses applicationContext, so calling it before onCreate passes a null context to ToastTool.
     */
    public static void showToast(String strToast){
        ToastTool.showToast(applicationContext, strToast);      //屏幕中间显示
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        initApp();
    }


    /**
     * Logging gets the current environment first, so later SDK setup logs under the right
     * environment.
     */
    private void initApp() {
        LogUtil.setAppEnvEnum(AppEnvHelper.currentEnv());
        x.Ext.init(this);
        x.Ext.setDebug(false);//线上关闭

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // 40 * 1000 = 40000 ms, the session continuation interval passed to Umeng.
        MobclickAgent.setSessionContinueMillis(40 * 1000);//设置session时间为40秒

        UMConfigure.setLogEnabled(true);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        UMConfigure.setProcessEvent(true);


        // The app key comes from CommonUtils.getAppMetaData with the key "RongIM_APPKEY". The
        // custom chatroom message classes below are registered after init so the IM client can
        // recognise those message types.
        RongIM.init(this, CommonUtils.getAppMetaData(this, "RongIM_APPKEY"));
        RongIM.registerMessageType(ChatroomUserQuit.class);
        RongIM.registerMessageType(ChatroomWelcome.class);
        RongIM.registerMessageType(ChatroomLike.class);
        RongIM.registerMessageType(ChatroomWatch.class);
        RongIM.registerMessageType(ChatroomShare.class);
        RongIM.registerMessageType(ChatroomThanks.class);
        RongIM.registerMessageType(ChatroomFollow.class);
        RongIM.registerMessageType(ChatroomBuy.class);

        // Given the application context rather than an activity, so the streaming SDK does not
        // hold a short-lived context.
        StreamingEnv.init(getApplicationContext());

        MobSDK.init(applicationContext);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs in attachBaseContext, before onCreate. Classes in secondary dex
        // files can therefore be loaded by initApp's SDK calls.
        super.attachBaseContext(base);
        //分包
        MultiDex.install(this);
    }
}
