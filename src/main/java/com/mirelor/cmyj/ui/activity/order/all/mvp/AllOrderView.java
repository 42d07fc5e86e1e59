/*
 * Callbacks that AllOrderPresenter invokes with list pages, order detail, the cash-on-delivery
 * flag, cart-add results, cancel success and session expiry; getOrders may receive null after any
 * list failure.
 */
package com.mirelor.cmyj.ui.activity.order.all.mvp;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.AllOrderResponse;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.detail.OrderDetailResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface AllOrderView extends MvpView {

    void getOrders(AllOrderResponse response);

    void getDetail(OrderDetailResponse response);

    void afterDelivery(boolean isHuoDaoPay);

    void addSuccess(int i);

    void deleteSuccess();

    void onSessionFail();
}
