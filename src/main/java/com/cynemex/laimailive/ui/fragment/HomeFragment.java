/*
 * Shows a paged two-column grid of live rooms under a header. The header holds the user's blurred
 * banner, logo and name. The screen also offers pull-to-refresh, load-more, a share action and a
 * scroll-to-top button. Views are bound in initFgBaseView. The first visibility triggers
 * pageRefresh and getUserInfo. lazyLoad then fetches page number page, replacing liveList on page
 * 1 and appending on later pages. The fields page, hasNextPage and isRequest are shared by the
 * refresh, load-more, event and response callbacks. Scrolling fades the title bar to white and
 * slides the banner up, with setBar switching the text, icon and status-bar styles.
 */
package com.cynemex.laimailive.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.adapter.LiveListAdapter;
import com.cynemex.laimailive.bean.AppShareBean;
import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.bean.LiveRoomListBean;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.listener.OnSwipeRefreshListener;
import com.cynemex.laimailive.ui.LazyBaseFragment;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.utils.AppShareView;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.DensityUtils;
import com.cynemex.laimailive.utils.JavaBlurProcess;
import com.cynemex.laimailive.utils.LiveUtils;
import com.cynemex.laimailive.utils.MessageEvent;
import com.cynemex.laimailive.utils.StatusBarUtil;
import com.cynemex.laimailive.widget.SpaceItemDecorationCommend;
import com.cynemex.laimailive.widget.SwipeRefreshPagerLayout;
import com.shehuan.niv.NiceImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends LazyBaseFragment implements OnSwipeRefreshListener {

    @BindView(R.id.lay_recycler)
    RecyclerView layRecycler;
    @BindView(R.id.lay_refresh)
    SwipeRefreshPagerLayout layRefresh;
    @BindView(R.id.imv_to_top)
    ImageView imvToTop;
    @BindView(R.id.lay_empty)
    LinearLayout layEmpty;
    @BindView(R.id.imv_banner)
    ImageView imvBanner;
    @BindView(R.id.imv_head)
    NiceImageView imvHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.lay_share)
    LinearLayout layShare;
    @BindView(R.id.lay_title)
    FrameLayout layTitle;
    @BindView(R.id.imv_share)
    ImageView imvShare;
    /**
     * Every dy from onScrolled is summed here and never reset, so it tracks the offset since the
     * listener was attached.
     */
    private int distanceY;//滑动距离
    /**
     * Holds the last blurred banner bitmap. blur recycles it before producing the next one.
     */
    private Bitmap overlay;
    /**
     * Scroll distance, 120.4dp in pixels, over which the title background goes from transparent to
     * opaque white.
     */
    private int dyRange;
    /**
     * Largest upward shift of the banner, 85dp in pixels, applied once the title is mostly opaque.
     */
    private int imgMaxY;
    Unbinder unbinder;
    LiveListAdapter liveListAdapter;
    /**
     * Guards load-more so a new page is requested only while no other request is running. It is
     * cleared only in onError and closeRefresh.
     */
    boolean isRequest = false;
    boolean hasNextPage = true;
    /**
     * Page number sent as pageNum, starting at 1. Page 1 means the list is replaced rather than
     * appended.
     */
    int page = 1;
    private int pagesize = 10;
    List<LiveRoomBean> liveList = new ArrayList<>();
    private FrameLayout.LayoutParams layoutParams;

    private UserAndLiveInfo.UserBean userBean;
    /**
     * Resolved once when the fragment is constructed. color_333 is the name colour over a white
     * title, and color_fff is used over the banner.
     */
    private int color_fff = CommonUtils.getResColorValue(R.color.white);
    private int color_333 = CommonUtils.getResColorValue(R.color.color_333);

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            // businessType 1 reloads from page 1. This calls lazyLoad directly, so unlike
            // pageRefresh it does not show the spinner.
            if (event.businessType == 1) {
                hasNextPage = true;
                page = 1;
                lazyLoad();
            }
        }
    }

    @Override
    protected void initFgBaseView(View rootView) {
        // Pixel sizes are computed up front so the scroll listener below can compare against them.
        imgMaxY = DensityUtils.dp2px(getContext(), 85);
        dyRange = DensityUtils.dp2px(getContext(), 120.4f);
        unbinder = ButterKnife.bind(this, rootView);
        // The params are kept so setBar can move the banner by changing its top margin.
        layoutParams = (FrameLayout.LayoutParams) imvBanner.getLayoutParams();
        layShare.setOnClickListener(v -> {
            // Sharing does nothing until setUserInfo has stored a user.
            if (userBean == null) return;
            // An empty sharing copy falls back to the R.string.share_desc text.
            String shareDesc = TextUtils.isEmpty(userBean.sharingCopywriters) ? getString(R.string.share_desc) : userBean.sharingCopywriters;
            // The share URL is the home-page prefix followed by the user id. It is reused as the
            // QR content and the copy link.
            String url = Urls.getShareHomePage() + userBean.userId;
            AppShareBean appShareBean = new AppShareBean(shareDesc, userBean.merchantTitle, url, userBean.posterImageUrl);
            appShareBean.shareQrContent = url;
            appShareBean.shareCopyLink = url;
            appShareBean.shopName = userBean.merchantTitle;
            appShareBean.shopHeadImage = userBean.logoImageUrl;
            appShareBean.liveRoomTitle = shareDesc;
            appShareBean.liveRoomCover = userBean.posterImageUrl;
            appShareBean.showCopyLink = false;//强制屏蔽不让复制链接
            AppShareView.showShareDialog(getContext(), appShareBean);
        });
        imvToTop.setOnClickListener(v -> {
            layRecycler.smoothScrollToPosition(0);
        });


        int color = CommonUtils.getResColorValue(R.color.color_red);
        layRefresh.setColorSchemeColors(color, color, color);
        layRefresh.setOnRefreshListener(onRefresh());
        layRecycler.setFocusable(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        layRecycler.setItemAnimator(null);
        layRecycler.setLayoutManager(gridLayoutManager);
        int space = DensityUtils.dp2px(getContext(), 10);
        layRecycler.addItemDecoration(new SpaceItemDecorationCommend(space, space));
        liveListAdapter = new LiveListAdapter();


        liveListAdapter.setHeaderView(getHeadView(layRecycler));
        layRecycler.setAdapter(liveListAdapter);
        // The adapter calls this listener when the list nears its end; paging rules are in
        // getLoadListener.
        liveListAdapter.setOnLoadMoreListener(getLoadListener(), layRecycler);
        liveListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LiveRoomBean liveRoomBean;
                switch (view.getId()) {
                    case R.id.lay_item:
                        // position is used directly as an index into liveList, the same list
                        // object handed to the adapter.
                        liveRoomBean = liveList.get(position);
                        LiveUtils.clickZhiboItem(getActivity(), liveRoomBean);
                        break;
                }
            }
        });
        layRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so distanceY shrinks again.
                distanceY += dy;
                if (distanceY < dyRange) {
                    // For example, at half of dyRange the fraction is 0.5 and alpha is 127.5,
                    // passed on as 127. Alpha reaches 180 at about 70.6% of dyRange. From there
                    // the bar switches to dark and the banner holds its full shift.
                    float fraction = (float) distanceY / (float) dyRange;
                    if (fraction > 1) fraction = 1;
                    float alpha = 255 * fraction;
                    layTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    if (alpha >= 180) {
                        setBar(true, -imgMaxY);
                    } else {
                        // Below that threshold the banner moves up one pixel for each pixel
                        // scrolled.
                        setBar(false, -distanceY);
                    }
                } else {
                    // The to-top button is updated only past dyRange, and shows once distanceY
                    // exceeds 2000 pixels.
                    imvToTop.setVisibility(distanceY > 2000 ? View.VISIBLE : View.GONE);
                    layTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    setBar(true, -imgMaxY);
                }
            }

        });
    }

    private void setBar(boolean isDark, int topMargin) {
        // isDark means the title is white. The name turns color_333, the share icon is selected
        // and the status bar goes into light mode, while MainActivity.darkMode is stored as the
        // opposite.
        MainActivity.darkMode = !isDark;
        imvShare.setSelected(isDark);
        tvName.setTextColor(isDark ? color_333 : color_fff);
        layoutParams.topMargin = topMargin;
        imvBanner.setLayoutParams(layoutParams);
        if (isDark) {
            StatusBarUtil.StatusBarLightMode(getActivity());
        } else {
            StatusBarUtil.StatusBarDarkMode(getActivity());
        }
    }

    private View getHeadView(RecyclerView recycler_view) {
        // Inflated against the recycler's parent to get layout params, but not attached to it,
        // because the adapter places it as a header.
        return LayoutInflater.from(getContext()).inflate(R.layout.lay_live_list_header, (ViewGroup) recycler_view.getParent(), false);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Runs once, on first visibility: it loads page 1 with the spinner showing and fills the
        // header from stored user info.
        pageRefresh();
        getUserInfo();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    private void getUserInfo() {
        // Reads locally stored user info. The header is left unchanged when none is stored.
        UserAndLiveInfo.UserBean userBean = CommonUtils.getUserInfo(getContext());
        if (userBean != null) {
            setUserInfo(userBean);
        }
    }

    public void setUserInfo(UserAndLiveInfo.UserBean userBean) {
        if (userBean != null) {
            this.userBean = userBean;
            if (!TextUtils.isEmpty(this.userBean.bannerImageUrl)) {
                // The banner goes through blur at scale 2 rather than straight into imvBanner.
                // Only a loaded bitmap reaches the callback.
                Glide.with(mContext).asBitmap().load(userBean.bannerImageUrl).placeholder(R.mipmap.ic_home_top).error(R.mipmap.ic_home_top).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // imvBanner is null once onDestroyView has unbound the views.
                        if (resource != null && imvBanner != null) {
                            blur(resource, imvBanner, 2);
                        }
                    }
                });
            }
            tvName.setText(this.userBean.merchantTitle);

            if (!TextUtils.isEmpty(this.userBean.logoImageUrl)) {
                // The logo loads only for a non-empty URL, so an empty one leaves the previous
                // image in place.
                Glide.with(this).load(this.userBean.logoImageUrl).into(imvHead);
            }
        }

    }

    private void blur(Bitmap bitmap, ImageView target, float scale) {
        if (overlay != null) {
            overlay.recycle();
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each dimension is halved with integer division, so 1080x600 becomes 540x300, a quarter
        // of the pixels to blur.
        overlay = Bitmap.createScaledBitmap(bitmap, width / 2, height / 2, false);

        JavaBlurProcess javaBlurProcess = new JavaBlurProcess();
        // overlay is reassigned to whatever blur returns, and that bitmap is the one the next call
        // recycles.
        overlay = javaBlurProcess.blur(overlay, scale);

        target.setImageBitmap(overlay);

    }

    private SwipeRefreshLayout.OnRefreshListener onRefresh() {
        return new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageRefresh();
            }
        };
    }

    private void pageRefresh() {
        // Shows the spinner, then resets paging to page 1 before fetching.
        onRefreshing();
        hasNextPage = true;
        this.page = 1;
        lazyLoad();
    }

    private BaseQuickAdapter.RequestLoadMoreListener getLoadListener() {
        return new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is bumped only when no request is running, so repeated triggers don't skip
                // pages. With no next page, the adapter is told loading has ended.
                if (hasNextPage) {
                    if (!isRequest) {
                        isRequest = true;
                        page++;
                        lazyLoad();
                    }
                } else {
                    liveListAdapter.loadMoreEnd();
                }
            }
        };
    }


    @Override
    public void lazyLoad() {

        Map<String, Object> map = new HashMap<>();
        // pageNum is the current page, and pageSize is fixed at 10.
        map.put("pageNum", page);
        map.put("pageSize", pagesize);
        Controller.getMyData(getContext(), Urls.getLiverRoomList(), map, LiveRoomListBean.class, new RetrofitListener<LiveRoomListBean>() {
            @Override
            public void onSuccess(LiveRoomListBean response) {
                if (response != null) {
                    // CODE_200 marks success. Any other status goes to openLogin, whose callback
                    // runs lazyLoad again.
                    if (response.status == CODE_200) {
                        // Page 1 clears both the list and the adapter, so a refresh replaces old
                        // rooms instead of appending to them.
                        if (page == 1) {
                            liveList.clear();
                            liveListAdapter.setNewData(null);
                        }
                        if (response.data != null) {
                            // When data is null, hasNextPage keeps its previous value.
                            hasNextPage = response.data.hasNextPage;
                            if (response.data.list != null) {
                                liveList.addAll(response.data.list);
                                // The adapter receives the whole accumulated liveList each time,
                                // not just the new page.
                                liveListAdapter.setNewData(liveList);
                            }
                        }
                        // Only later pages came through load-more, so only they finish the
                        // adapter's load-more state.
                        if (page > 1) {
                            liveListAdapter.loadMoreComplete();
                        }
                        if (!hasNextPage) {
                            liveListAdapter.loadMoreEnd();
                        }
                        // The empty view appears only when liveList holds no rooms after the
                        // update.
                        showEmpty();
                    } else {
                        openLogin(response, data -> {
                            lazyLoad();
                        });
                    }
                }
            }

            @Override
            public void onError(String msg) {//单个接口请求失败，取消刷新状态，并显示错误信息
                onRefreshFinish();
                // Clearing the guard lets the next load-more request start again.
                isRequest = false;
                // A failed later page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                    liveListAdapter.loadMoreFail();
                }
                showToast(msg);
            }

            @Override
            public void closeRefresh() {
                // isRequest is reset only here and in onError, never in onSuccess.
                isRequest = false;
                onRefreshFinish();
            }
        });

    }

    final void showEmpty() {
        if (liveList != null && liveList.size() == 0) {
            layEmpty.setVisibility(View.VISIBLE);
        } else {
            layEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null, which the null checks in the refresh
        // helpers and the Glide callback rely on.
        unbinder.unbind();
    }

    @Override
    public void onRefreshing() {
        // Skips work when the views are already unbound or the spinner is already showing.
        if (layRefresh != null && !layRefresh.isRefreshing()) {
            layRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onRefreshFinish() {
        if (layRefresh != null && layRefresh.isRefreshing()) {
            layRefresh.setRefreshing(false);
        }
    }

    @Override
    protected int getFgLayoutId() {
        return R.layout.fragment_home;
    }
}
