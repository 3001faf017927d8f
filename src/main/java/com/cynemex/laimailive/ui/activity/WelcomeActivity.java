package com.cynemex.laimailive.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.ui.BaseActivity;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.SpUtil;

/**
 * First-open guide: three image pages; the start button on the last page stores key_is_first_open
 * and goes on to login.
 */
public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;

    private final int[] guideImages = {R.mipmap.ic_guide_1, R.mipmap.ic_guide_2, R.mipmap.ic_guide_3};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initEventAndData() {
        TextView tvStart = findViewById(R.id.tv_start);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(WelcomeActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(guideImages[position]);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvStart.setVisibility(position == guideImages.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tvStart.setOnClickListener(v -> {
            // Read by SplashActivity, so the guide shows only once.
            SpUtil.putBoolean(this, "key_is_first_open", true);
            CommonUtils.goToLogin(this, true);
        });
    }
}
