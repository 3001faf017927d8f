/*
 * Shows the merchant's own page: a name and logo taken from locally stored user info, a live count
 * fetched from the server, a logout button and two link buttons. initFgBaseView binds the views
 * through ButterKnife and wires the clicks, so it must run before any view is touched.
 * onFragmentFirstVisible fills the user info once. onVisible re-requests the live count every time
 * the page becomes visible. onDestroyView releases the bindings.
 */
package com.cynemex.laimailive.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.BaseResultBean;
import com.cynemex.laimailive.bean.LiverCountBean;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.LazyBaseFragment;
import com.cynemex.laimailive.utils.CommonUtils;
import com.shehuan.niv.NiceImageView;

public class MyFragment extends LazyBaseFragment {

    @BindView(R.id.tv_live_count)
    TextView tvLiveCount;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    /**
     * Set in initFgBaseView and used in onDestroyView without a null check, so the view must have
     * been initialised before it is destroyed.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;
    @BindView(R.id.tv_yszc)
    TextView tvYszc;
    @BindView(R.id.imv_head)
    NiceImageView imvHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    @Override
    protected void initFgBaseView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Logout shows a progress indicator and calls the quit-login URL. Any response delivered
        // to onSuccess clears the local login, and the status field is not checked here.
        tvLogout.setOnClickListener(v -> {
            showProcess();
            Controller.getMyData(getContext(), Urls.getQuitLogin(), null, BaseResultBean.class, new RetrofitListener<BaseResultBean>() {
                @Override
                public void onSuccess(BaseResultBean result) {
                    closeProcess();
                    CommonUtils.clearLogin(getActivity());
                }

                @Override
                public void onError(String errStr) {
                    closeProcess();
                    showToast(errStr);
                }

                // Left empty because both onSuccess and onError close the progress indicator
                // themselves.
                @Override
                public void closeRefresh() {

                }
            });
        });

        tvYszc.setOnClickListener(v -> {
            CommonUtils.goToYszc(getContext());
        });

        tvYhxy.setOnClickListener(v -> {
            CommonUtils.goToYhxy(getContext());
        });
    }

    /**
     * Reads the cached user; when none is stored the name and logo views keep their layout
     * defaults.
     */
    private void getUserInfo() {
        UserAndLiveInfo.UserBean user = CommonUtils.getUserInfo(getContext());
        if (user != null) {
            setUserInfo(user);
        }
    }

    /**
     * Public so a caller can push fresh user data. An empty logo URL skips the image load, so the
     * head view keeps whatever image it already had.
     */
    public void setUserInfo(UserAndLiveInfo.UserBean user) {
        if (user != null) {
            tvName.setText(user.merchantTitle);
            if (!TextUtils.isEmpty(user.logoImageUrl)) {
                Glide.with(this).load(user.logoImageUrl).into(imvHead);
            }
        }
    }

    @Override
    protected int getFgLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        getUserInfo();
    }

    /**
     * Re-running lazyLoad on each visibility keeps the live count current after returning to this
     * page.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    /**
     * Fetches the live count. When the status is CODE_200, the count fills the live_count format
     * string. Any other status goes to openLogin with a retry that calls lazyLoad again once login
     * completes.
     */
    @Override
    public void lazyLoad() {
        Controller.getMyData(getContext(), Urls.getLiverCount(), null, LiverCountBean.class, new RetrofitListener<LiverCountBean>() {
            @Override
            public void onSuccess(LiverCountBean result) {
                if (result.status == CODE_200) {
                    tvLiveCount.setText(String.format(getString(R.string.live_count), result.data.count));
                } else {
                    openLogin(result, o -> lazyLoad());
                }
            }

            @Override
            public void onError(String errStr) {
                showToast(errStr);
            }

            @Override
            public void closeRefresh() {
                closeProcess();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
