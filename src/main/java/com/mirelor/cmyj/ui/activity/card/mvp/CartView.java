/*
 * Callbacks that CartPresenter uses to report cart results to the screen, on top of
 * ShoppingCartView.
 */
package com.mirelor.cmyj.ui.activity.card.mvp;

import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;

public interface CartView extends ShoppingCartView {

    /**
     * May receive null; CartActivity then shows an empty cart.
     */
    void getShoppingCarList(ShoppingListResponse response);

    //改数量或删除后的购物车
    void updateCartSuccess(ShoppingStatusNum response);

    //下单成功，去支付
    void submitOrderSuccess(String orderId, String countMoney);
}
