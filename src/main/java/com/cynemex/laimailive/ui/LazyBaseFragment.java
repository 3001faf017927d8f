package com.cynemex.laimailive.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.laimailive.utils.LogUtil;

/**
 * Fragment for a FragmentPagerAdapter page. Visibility comes from setUserVisibleHint once the view
 * exists: onFragmentFirstVisible runs on the first show, onVisible on every show and onInvisible
 * when another page is shown.
 */
public abstract class LazyBaseFragment extends BaseFragment {

    private boolean isViewCreated = false;
    private boolean isFirstVisible = true;
    private boolean currentVisible = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        isViewCreated = true;
        // The pager may mark the page visible before its view is created.
        if (getUserVisibleHint()) {
            dispatchVisible(true);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isViewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        // A page whose view is built again loads again as if shown for the first time.
        isViewCreated = false;
        isFirstVisible = true;
        currentVisible = false;
        super.onDestroyView();
    }

    private void dispatchVisible(boolean visible) {
        if (currentVisible == visible) {
            return;
        }
        currentVisible = visible;
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    //    第一次可见
    protected void onFragmentFirstVisible() {
        LogUtil.e(this.getClass(), "onFragmentFirstVisible");
    }

    //    每次可见
    protected void onVisible() {
        LogUtil.e(this.getClass(), "onVisible");
    }

    //    不可见
    protected void onInvisible() {
        LogUtil.e(this.getClass(), "onInvisible");
    }

    //    加载数据
    public abstract void lazyLoad();
}
