/*
 * Shows a bottom panel, 60% of the screen tall, that hosts one ZhiBoSettingFragment in a ViewPager
 * under a title carrying an item count. The host sets type, and fills list if needed, before the
 * view is created, because initFgBaseView copies type into the child's typeFlag. When the child
 * reports a finished deletion through its callback, the title is rebuilt from this fragment's
 * list. About 700 ms after setup, a two-step guide dialog may appear once, for type 2 only.
 */
package com.cynemex.laimailive.ui.fragment;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.adapter.ViewPagerAdapter;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.listener.ShareSaveCallBack;
import com.cynemex.laimailive.ui.BaseFragment;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

public class ZhiBoGoodsFragment extends BaseFragment {
    public TextView title;
    private LinearLayout manager_L;
    /**
     * Created in initFgBaseView and null before then; it is the only page in the pager.
     */
    public ZhiBoSettingFragment one;
    /**
     * Copied into the child's typeFlag at view creation, so a later change does not reach an
     * existing child. Only the value 2 enables the guide.
     */
    public int type = 0;
    /**
     * Only its size is read, for the title text; nothing in this fragment adds to it.
     */
    public ArrayList<ShowGoodsListBean> list = new ArrayList<ShowGoodsListBean>();

    @Override
    public int getFgLayoutId() {
        return R.layout.zhiboshowgoodsinfo;
    }

    @Override
    protected void initFgBaseView(View view) {
        LinearLayout lay_main = view.findViewById(R.id.lay_main);
        ViewGroup.LayoutParams layoutParams = lay_main.getLayoutParams();
        // The panel height is 60% of the screen height; for example, a 1920 px tall screen gives
        // 1152 px.
        layoutParams.height = (int) (TDevice.getScreenHeight() * 0.6);
        lay_main.setLayoutParams(layoutParams);

        ViewPager myViewPager = view.findViewById(R.id.myviewpager);
        title = view.findViewById(R.id.title);
        List<Fragment> fragments = new ArrayList<>();

        one = new ZhiBoSettingFragment();
        one.setShareSaveCallBack(new ShareSaveCallBack() {
            @Override
            public void onComplete() {
                // Uses list.size() again, so the count changes only if this fragment's list was
                // updated from outside.
                title.setText("全部商品"+list.size()+"件");
            }
        });
        one.typeFlag = type;
        fragments.add(one);
        // Sets the initial count before the pager is attached, so the title is filled even before
        // any deletion.
        title.setText("全部商品"+list.size()+"件");
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        myViewPager.setOffscreenPageLimit(2);
        myViewPager.setAdapter(viewPagerAdapter);
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Posted on the title view with a 700 ms delay; the guide check therefore runs after
        // initFgBaseView has returned.
        title.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 700);
    }

    /**
     * Shows the guide only when type is 2 and the stored flag, which defaults to true, is still
     * set.
     */
    private void showGuide() {
        if (type == 2) {
            boolean isFirst = SpUtil.getBoolean(getContext(), "key_zhiboroom_goods_guide", true);
            if (isFirst) {
                // The flag is cleared only when the guide is shown, so an empty selection leaves
                // it for a later opening.
                LiveRoomActivity liveRoomActivity = (LiveRoomActivity) getActivity();
                if (liveRoomActivity != null && liveRoomActivity.getselectList().size() > 0) {
                    SpUtil.putBoolean(getContext(), "key_zhiboroom_goods_guide", false);
                    View guideView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_zhibo_guide_dialog, null, false);
                    // Uses the translucent dialog style, and a tap outside dismisses it without
                    // finishing the steps.
                    Dialog guideDialog = new Dialog(getActivity(), R.style.TranslucentDialog);
                    guideDialog.setContentView(guideView);
                    guideDialog.setCanceledOnTouchOutside(true);
                    FrameLayout lay_main = guideView.findViewById(R.id.lay_main);
                    ViewGroup.LayoutParams layoutParams = lay_main.getLayoutParams();
                    // Uses the same 60% height as the panel, so the guide covers the same area.
                    layoutParams.height = (int) (TDevice.getScreenHeight() * 0.6);
                    lay_main.setLayoutParams(layoutParams);
                    Window window = guideDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Bottom gravity plus full screen width puts the guide over the panel. The
                    // height passed to setLayout is the window's current height, left unchanged.
                    attributes.gravity = Gravity.BOTTOM;
                    window.setLayout(TDevice.getScreenWidth(), window.getAttributes().height);
                    window.setAttributes(attributes);
                    guideDialog.show();
                    // Two-step guide: tapping the first image swaps it for the second, and tapping
                    // the second closes the dialog.
                    ImageView imv_1 = guideView.findViewById(R.id.imv_1);
                    ImageView imv_2 = guideView.findViewById(R.id.imv_2);
                    imv_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imv_1.setVisibility(View.GONE);
                            imv_2.setVisibility(View.VISIBLE);
                        }
                    });
                    imv_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            guideDialog.dismiss();
                        }
                    });
                }
            }
        }
    }
}
