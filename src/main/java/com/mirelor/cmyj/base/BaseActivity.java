/*
 * Gives screens without a presenter a fixed startup order. onCreate stores mActivity and sets the
 * layout from getLayoutId, then calls initView and then initData. Subclasses find their views in
 * initView, and those views exist by the time initData runs.
 */
package com.mirelor.cmyj.base;

import android.app.Activity;
import android.os.Bundle;

import net.ralroren.base.app.BaseAppCompatActivity;

/**
 * 无 presenter 的页面基类：布局 getLayoutId，之后 initView、initData
 */
public abstract class BaseActivity extends BaseAppCompatActivity {
    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
