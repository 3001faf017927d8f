/*
 * Base screen that every activity here extends. onCreate colors the status bar, registers the
 * activity with AppManager and EventBus, inflates the layout, binds views with ButterKnife, wires
 * the shared title bar and only then calls the subclass's initEventAndData. onResume and onPause
 * report to MobclickAgent and keep isOnResume current, and onDestroy undoes the registrations and
 * the view binding. The class also offers helpers shared by subclasses: toasts, a loading
 * animation, a login check, handling of response status codes (401 clears the login, 402 refreshes
 * the token) and analytics events.
 */
package com.cynemex.laimailive.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.app.AppManager;
import com.cynemex.laimailive.bean.BaseResultBean;
import com.cynemex.laimailive.utils.BindLayout;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.LoadAnimationUtils;
import com.cynemex.laimailive.utils.LogUtil;
import com.cynemex.laimailive.utils.MessageEvent;
import com.cynemex.laimailive.utils.MultipleRequestsUtil;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.utils.StatusBarUtil;
import com.cynemex.laimailive.utils.ToastTool;
import com.cynemex.laimailive.widget.BaseTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    protected Unbinder mBind;
    //公共标题栏
    protected BaseTitleBar baseTitleBar;
    protected ImageView imvLeftBack;//返回键
    public String classSimpleName;
    protected TextView tvTitle;    //标题
    protected ImageView imvShare; //分享按钮
    protected ImageView imvCollect; //收藏按钮
    protected TextView tvRightTitle;    //右侧按钮

    /**
     * Overwritten in onCreate with the default status-bar color just before it is applied.
     */
    protected int statusBarTintResource;//状态栏颜色修改
    private LoadAnimationUtils loadAnimationUtils;

    /**
     * Copied from BaseResultBean so that openLogin and subclasses can compare a response status
     * without qualifying the constant.
     */
    protected int CODE_200 = BaseResultBean.CODE_200;//获取请求成功
    protected int CODE_401 = BaseResultBean.CODE_401;//用户尚未登录，跳转到登录页面
    protected int CODE_402 = BaseResultBean.CODE_402; //需要刷新令牌
    //    保存登录的用户ID
    public String userId = "";
    public Activity mActivity = null;
    public boolean isFirstOnResume = true;
    protected boolean isOnResume = true;

    protected boolean isCanRequest = true;//请求

    /**
     * Read in onCreate, so a subclass must set it to true in a field initializer to skip both the
     * status-bar color change and the light-mode change.
     */
    protected boolean notSetStatusBarTintResource = false;//是否修改了状态栏

    /**
     * Applied to the first child of the content view right after setContentView; like the flag
     * above, a subclass must set it before onCreate runs.
     */
    protected boolean fitSystemWindows = true;//沉浸式状态栏
    /**
     * Replaced with a fresh one-entry map on each single-argument umengPoint call.
     */
    private Map<String, Object> pointmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classSimpleName = this.getClass().getSimpleName();
        LogUtil.e(this.getClass(), "classSimpleName = " + classSimpleName);

        statusBarTintResource = R.color.color_statusbar_bg;
        if (!notSetStatusBarTintResource) {//设置状态栏的颜色
            StatusBarUtil.setStatusBarColor(this, statusBarTintResource);
        }
//        更改状态栏字体颜色
        if (!notSetStatusBarTintResource) {
            StatusBarUtil.StatusBarLightMode(this);
        }
//        初始化数据
        mActivity = this;
        // Registered here and removed in onDestroy through finishActivity.
        AppManager.getAppManager().addActivity(this);
//      注册EventBus
        EventBus.getDefault().register(this);
        // A positive getLayoutId wins; returning 0 or less falls back to the @BindLayout
        // annotation, so a subclass must supply one or the other.
        setContentView(getLayoutId() > 0 ? getLayoutId() : getBindLayoutId());
        // Must follow setContentView, because it reads child 0 of the content frame and does
        // nothing while that frame is empty.
        setFitsSystemWindows(fitSystemWindows);//设置状态栏沉浸式
        // Binding after the layout is inflated lets ButterKnife find the annotated views; the
        // Unbinder is released in onDestroy.
        mBind = ButterKnife.bind(this);
        loadAnimationUtils = new LoadAnimationUtils(this);
        // Runs before initEventAndData so subclasses can already use tvTitle, imvShare and the
        // other title-bar fields, which stay null when the layout has no base_title_bar.
        initBaseTitleBar();//初始化公共标题栏
        initEventAndData(); //初始化事件和数据
    }

    // 获取布局ID 或通过注解绑定布局
    public int getBindLayoutId() {
        // getAnnotation returns null for a class without @BindLayout, so reaching this path
        // without the annotation fails with a NullPointerException.
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        return bindLayout.value();
    }

    private void setFitsSystemWindows(boolean booleanFitSystemWindows) {
        ViewGroup mContentView = this.findViewById(android.R.id.content);
        if (mContentView != null) {
            View mChildView = mContentView.getChildAt(0);
            // View.setFitsSystemWindows exists from API 14, hence the version check.
            if (mChildView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mChildView.setFitsSystemWindows(booleanFitSystemWindows);
            }
        }
    }

    public void initBaseTitleBar() {
//      标题栏
        baseTitleBar = findViewById(R.id.base_title_bar);
//      标题标题栏存在
        if (baseTitleBar != null) {
            imvLeftBack = baseTitleBar.getImvLeftBack();
            tvTitle = baseTitleBar.getTvTitle();
            imvShare = baseTitleBar.getImvShare();
            imvCollect = baseTitleBar.getImvCollect();
            tvRightTitle = baseTitleBar.getTvRightText();
            // getTitle returns any title set earlier or else the activity's label; an empty one
            // leaves the bar's own text in place.
            if (!TextUtils.isEmpty(getTitle())) {
                baseTitleBar.setTitle(getTitle());
            }
            //返回键
            baseTitleBar.setLayLeftBackClickListener((view) -> {
                imgBack();
            });
            //            收藏
            baseTitleBar.setImvCollectClickListener((view) -> {
                imgCollect();
            });
//            分享
            baseTitleBar.setImvShareClickListener((view) -> {
                imgShare();
            });
//            右侧按钮
            baseTitleBar.setTvRightTextClickListener((view) -> {
                tvRightBtn();
            });
        }
    }

    //    初始化事件和数据
    protected abstract void initEventAndData();

    // 获取布局ID
    protected abstract int getLayoutId();

    //    返回按钮
    protected void imgBack() {
        finish();
    }

    //    分享按钮
    protected void imgShare() {

    }

    //    收藏按钮
    protected void imgCollect() {
    }

    //    右侧按钮
    protected void tvRightBtn() {

    }

    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Before initBaseTitleBar runs, tvTitle is null, so only the window title changes;
        // initBaseTitleBar later copies it into the bar through getTitle.
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isOnResume = true;
        // Runs on every resume, not just the first, so overrides must tolerate repeated calls.
        getLoginData();
    }

    public void getLoginData() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isOnResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // The guard avoids unregistering twice; mBind is null only if onCreate never reached the
        // bind step.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mBind) {
            mBind.unbind();
        }
        System.gc();
    }

    //    订阅方法  在MainThread执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // EventBus register throws for a class with no @Subscribe method, so this default handler
        // lets every subclass register in onCreate; subclasses override it to react to
        // MessageEvent.
        LogUtil.e(this.getClass(), "onMoonEvent--");
        if (event == null) return;
    }

    public void showToast(String toast) {
        // Any exception from building or showing the toast is printed rather than thrown; the int
        // overload below likewise absorbs an unknown string resource id.
        try {
            ToastTool.showToast(getApplicationContext(), toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(int str) {
        try {
            ToastTool.showToast(getApplicationContext(), getString(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description:   加载动画
     */
    public void showProcess() {
        showProcess(null);
    }

    /**
     * Description:   加载动画
     *
     * @param msg 加载文字
     */
    public void showProcess(String msg) {
        // loadAnimationUtils is created in onCreate, so calling this any earlier throws a
        // NullPointerException.
        loadAnimationUtils.showProcess(msg);
    }

    public void closeProcess() {
        loadAnimationUtils.closeProcess();
    }

    /**
     * Description:   判断是否登陆
     */
    public boolean isLogin() {
        // Logged in means the stored token is non-empty and is not the literal text "null".
        String token = SpUtil.getString(this, "key_token", "");
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }


    /**
     * Description:   登录检测
     */
    public void openLogin(BaseResultBean baseResultBean, MultipleRequestsUtil.RequestListener listener) {
        openLogin(baseResultBean, true, listener);
    }

    /**
     * Description:  是否需要弹出提示
     */
    public void openLogin(BaseResultBean baseResultBean, boolean isShowError, MultipleRequestsUtil.RequestListener listener) {
        // A null result is ignored, and status 200 needs nothing. Otherwise, 401 shows the message
        // (when isShowError is true) and clears the stored login. 402 asks MultipleRequestsUtil to
        // refresh the token and hands it the listener for the retry. Any other status only shows
        // the message, so status 500 with isShowError false does nothing visible.
        if (baseResultBean == null) return;
        if (baseResultBean.status != CODE_200) {
            if (baseResultBean.status == CODE_401) {
                if (isShowError) showToast(baseResultBean.msg);
                CommonUtils.clearLogin(mActivity);
            } else if (baseResultBean.status == CODE_402) {//刷新token
                MultipleRequestsUtil.getRefreshToken(this, listener);
            } else {
                if (isShowError) showToast(baseResultBean.msg);
            }
        }
    }


    /**
     * Description:  友盟点击事件
     *
     * @param buttonId 事件名称
     */
    protected void umengPoint(String buttonId) {
        // The map always holds the event name under the key type; for example, umengPoint("share")
        // sends {type=share} under the event share.
        pointmap = new HashMap<>();
        pointmap.put("type", buttonId);
        umengPoint(buttonId, pointmap);
    }

    /**
     * Description:  友盟点击事件
     *
     * @param buttonId 事件名称
     * @param map      参数
     */
    protected void umengPoint(String buttonId, Map<String, Object> map) {
        CommonUtils.BuryingPoint(mActivity, buttonId, map);
    }

}
