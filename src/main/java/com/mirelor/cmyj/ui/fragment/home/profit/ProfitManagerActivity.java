/*
 * A screen that puts the three profit lists in a ViewPager, with a TabLayout bound to it and a
 * title-bar button that opens the task rules screen. A caller can choose the first tab shown by
 * passing a position extra.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 接任务
 */
public class ProfitManagerActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfitManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * position is a pager index: 0 for advertising, 1 for product, 2 for sell, in the order
     * SectionsPagerAdapter uses.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, ProfitManagerActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_manager;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle("接任务");
        titleBar.setLeftClickFinish(this);
        titleBar.setRightTextAndBgButton("任务规则", v -> {
            startActivity(new Intent(this, TaskRuleActivity.class));
        });

        // 加载适配器
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        // This is called after setAdapter so that the tabs take their labels from the adapter's
        // getPageTitle.
        tabs.setupWithViewPager(viewPager);
        // With no extra, as with the one-argument start, the default 0 opens the first tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }


}
