/*
 * Shows a titled screen with three swipeable tabs, each a TaskTrackingFragment built for one task
 * type. The type constants declared here are passed into those fragments and later read back by
 * TaskTrackingInfoActivity to choose which detail request to make. initView builds the pager and
 * binds the tab strip to it, and initData does nothing.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 任务跟踪
 *
 */
public class TaskTrackingActivity extends BaseActivity {

    /**
     * Type codes shared with TaskTrackingFragment and with the switch in TaskTrackingInfoActivity,
     * so changing a value changes which heading and request the detail screen uses.
     */
    public static final int TYPE_ADVERT = 1;
    public static final int TYPE_SAMPLE = 2;
    public static final int TYPE_SALES = 3;

    private TitleBar mTitle;

    private TabLayout mTabs;
    private ViewPager mViewPager;

    /**
     * Tab labels are looked up by pager position, so their order must match the order in which the
     * fragments are added in initView.
     */
    private String[] titles = {"广告推广", "产品派样", "销售返佣"};

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, TaskTrackingActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_tracking;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("任务跟踪")
                .setLeftClickFinish(this);

        mTabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.view_pager);

        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(TaskTrackingFragment.newInstance(TYPE_ADVERT));
        fragments.add(TaskTrackingFragment.newInstance(TYPE_SAMPLE));
        fragments.add(TaskTrackingFragment.newInstance(TYPE_SALES));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Tabs are created from the adapter's page titles, so this call must run after setAdapter.
        mTabs.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initData() {

    }
}
