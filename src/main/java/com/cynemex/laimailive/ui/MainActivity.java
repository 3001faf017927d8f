package com.cynemex.laimailive.ui;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.adapter.ViewPagerAdapter;
import com.cynemex.laimailive.ui.fragment.HomeFragment;
import com.cynemex.laimailive.ui.fragment.MyFragment;
import com.cynemex.laimailive.utils.StatusBarUtil;
import com.cynemex.laimailive.widget.NoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Home and My tabs in a pager without swipe; the radio group switches the page.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.vp_content)
    NoScorllViewPager vpContent;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_my)
    RadioButton rbMy;
    @BindView(R.id.rg_content)
    RadioGroup rgContent;

    /**
     * Set by HomeFragment as it scrolls: true means light status-bar text over the banner. Applied
     * when the Home tab is shown again.
     */
    public static boolean darkMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEventAndData() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MyFragment());
        vpContent.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        rgContent.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_home) {
                vpContent.setCurrentItem(0, false);
                if (darkMode) {
                    StatusBarUtil.StatusBarDarkMode(this);
                } else {
                    StatusBarUtil.StatusBarLightMode(this);
                }
            } else if (checkedId == R.id.rb_my) {
                vpContent.setCurrentItem(1, false);
                StatusBarUtil.StatusBarLightMode(this);
            }
        });
        rbHome.setChecked(true);
    }
}
