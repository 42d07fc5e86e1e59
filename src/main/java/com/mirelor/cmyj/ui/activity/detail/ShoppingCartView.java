/*
 * Callbacks for screens that add items to the cart, reporting the resulting count or a failed
 * session.
 */
package com.mirelor.cmyj.ui.activity.detail;

import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

/**
 * 加入购物车的页面：添加成功后的购物车数量，会话失效时重新登录
 */
public interface ShoppingCartView extends MvpView {

    void addCartSuccess(ShoppingStatusNum shoppingStatusNum);

    void onSessionFail();
}
