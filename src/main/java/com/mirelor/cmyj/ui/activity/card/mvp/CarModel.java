/*
 * Issues each cart request through a fresh CarApi on BaseApi.BASE_URL. Each method wraps the
 * presenter's ObserverCallback with the inherited statusObserver and a fallback message for that
 * operation. Method names and arguments mirror CarApi one to one.
 */
package com.mirelor.cmyj.ui.activity.card.mvp;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.ui.activity.card.api.CarApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 购物车的请求。失败时把服务器的提示交给 fail；会话失效(401)时交给 ObserverStatusCallback.onStatusError
 */
public class CarModel extends MvpBaseModel {

    public void getShoppingCarList(ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).getShoppingCarList(statusObserver("获取购物车失败", call));
    }

    public void addShoppingCard(String json, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).addShoppingCard(json, statusObserver("添加购物车失败", call));
    }

    public void updateShoppingCard(long id, int quantity, ObserverCallback call) {
        // id is the cart row id, and quantity is the new absolute count, not a delta.
        CarApi.getInstance(BaseApi.BASE_URL).updateShoppingCard(id, quantity, statusObserver("更新失败", call));
    }

    public void deleteShoppingCard(String ids, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).deleteShoppingCard(ids, statusObserver("删除失败", call));
    }

    public void submitOrder(String json, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).submitOrder(json, statusObserver("提交订单失败", call));
    }
}
