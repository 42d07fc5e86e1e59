/*
 * This base class fixes the MVP view and presenter types for product detail screens and gives
 * every subclass one shared layout. Subclasses supply the click handling that the shared buttons
 * route to.
 */
package com.mirelor.cmyj.ui.activity.detail;

import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * 商品详情页的公共部分：顶部导航（返回、名称、标签）、可滚动的内容区 fl_include（默认放普通商品内容，
 * 秒杀详情换成自己的内容）、底部购物车与加购按钮；按钮点击交给子类的 onClick
 */
public abstract class AbsProductionDetailActivity<V extends MvpView, P extends MvpBasePresenter<V>> extends BaseMvpActivity<V, P> implements View.OnClickListener {

    /**
     * Every subclass inherits this layout, so each detail screen must find its views by the ids in
     * activity_production_detail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_production_detail;
    }
}
