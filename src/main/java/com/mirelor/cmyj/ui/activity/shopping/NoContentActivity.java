/*
 * Base for list pages that switch between a content area and an empty placeholder. initView
 * registers two StatusBus states on the window's decor view, each an action set that shows one of
 * ll_content and no_content and hides the other. The state keys are public constants so callers
 * use the same strings that were registered.
 */
package com.mirelor.cmyj.ui.activity.shopping;

import andex.core.status.ActionBuilder;
import andex.core.status.StatusBus;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * 商品列表页的基类：statusBus 的 "data" 显示列表(ll_content)，"empty" 显示无内容(no_content)；
 * 无内容里的“去逛逛”关闭本页。子类的 initView 先调 super.initView()。
 */
public abstract class NoContentActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends BaseMvpActivity<V, P> {

    public static final String STATUS_DATA = "data";
    public static final String STATUS_EMPTY = "empty";

    protected StatusBus statusBus;
    protected RecyclerView mListItem;

    protected int white = 0xffffff;
    protected int black = 0x333333;

    @Override
    protected void initView() {
        statusBus = StatusBus.newInstance(getClass(), this, getWindow().getDecorView());
        statusBus.status(STATUS_DATA)
                .in(ActionBuilder.create().gone(R.id.no_content).visible(R.id.ll_content))
                .status(STATUS_EMPTY)
                .in(ActionBuilder.create().visible(R.id.no_content).gone(R.id.ll_content));
        View tvQugg = findViewById(R.id.tv_cart_qugg);
        // Not every layout has this button, so the listener is set only when the view is found.
        if (tvQugg != null) {
            tvQugg.setOnClickListener(view -> finish());
        }
    }
}
