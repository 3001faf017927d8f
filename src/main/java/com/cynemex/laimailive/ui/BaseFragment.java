/*
 * Subclasses supply the layout and bind their views. mContext is set in onAttach and used for
 * toasts. EventBus registration is paired across the view lifecycle: onCreateView registers and
 * onDestroyView unregisters, so MessageEvent arrives only while the view exists. The loading and
 * login helpers forward to the host only when it is a BaseActivity; otherwise they do nothing.
 */
package com.cynemex.laimailive.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.laimailive.bean.BaseResultBean;
import com.cynemex.laimailive.utils.LogUtil;
import com.cynemex.laimailive.utils.MessageEvent;
import com.cynemex.laimailive.utils.MultipleRequestsUtil;
import com.cynemex.laimailive.utils.ToastTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Inflates getFgLayoutId, hands the view to initFgBaseView and is registered on EventBus while its
 * view exists. Loading, toasts and login checks go to the BaseActivity host.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected View rootView;

    /**
     * A per-instance copy of the success code, for subclasses to compare against result codes.
     */
    protected int CODE_200 = BaseResultBean.CODE_200;//获取请求成功

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until attach. Before then, showToast hits an exception that its catch only prints,
        // so no toast appears.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        rootView = inflater.inflate(getFgLayoutId(), container, false);
        initFgBaseView(rootView);
        // Registered after the views are bound, so an event never reaches unbound fields.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops events once the views are being torn down; the check
        // avoids unregistering twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    // 获取布局ID
    protected abstract int getFgLayoutId();

    //    初始化控件
    protected abstract void initFgBaseView(View view);

    //    订阅方法  在MainThread执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // The base only logs; subclasses override this to react. EventBus requires it to stay
        // public.
        LogUtil.e(this.getClass(), "onMoonEvent--");
    }

    public void showToast(String toast) {
        try {
            ToastTool.showToast(mContext.getApplicationContext(), toast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(int str) {
        try {
            ToastTool.showToast(mContext.getApplicationContext(), mContext.getString(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    加载动画
    public void showProcess() {
        // getActivity is null once detached; instanceof is then false and nothing happens.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProcess();
        }
    }

    public void closeProcess() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeProcess();
        }
    }

    //    登录检测，交给宿主 BaseActivity
    public void openLogin(BaseResultBean baseResultBean, MultipleRequestsUtil.RequestListener listener) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).openLogin(baseResultBean, listener);
        }
    }
}
