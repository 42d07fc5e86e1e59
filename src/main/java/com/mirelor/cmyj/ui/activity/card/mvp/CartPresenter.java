/*
 * Turns cart screen actions into CarModel requests and hands the parsed replies back to CartView;
 * carModel and sessionCallback come from ShoppingCartPresenter. List, quantity and delete replies
 * pass their rows to CardUtils.setCardBean before updating the view, and skip that step when the
 * reply or its rows are null. Every request uses the same callback wrapper with one shared failure
 * message.
 */
package com.mirelor.cmyj.ui.activity.card.mvp;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

public class CartPresenter extends ShoppingCartPresenter<CartView> {

    public CartPresenter(Context context) {
        super(context);
    }

    public void getShoppingCarList() {
        carModel.getShoppingCarList(callback(json -> {
            ShoppingListResponse response = GsonUtil.jsonToBean(json, ShoppingListResponse.class);
            if (response != null && response.getOrderItems() != null) {
                CardUtils.setCardBean(response.getOrderItems());
            }
            getView().getShoppingCarList(response);
        }));
    }

    /**
     * 修改某行数量
     */
    public void updateShoppingCard(long id, int quantity) {
        carModel.updateShoppingCard(id, quantity, callback(this::updated));
    }

    /**
     * 删除购物车行，ids 以逗号分隔
     */
    public void deleteShoppingCard(String ids) {
        carModel.deleteShoppingCard(ids, callback(this::updated));
    }

    /**
     * Shared by quantity change and delete, since both replies carry the updated cart as a
     * ShoppingStatusNum.
     */
    private void updated(String json) {
        ShoppingStatusNum response = GsonUtil.jsonToBean(json, ShoppingStatusNum.class);
        if (response != null && response.getOrderItems() != null) {
            CardUtils.setCardBean(response.getOrderItems());
        }
        getView().updateCartSuccess(response);
    }

    /**
     * 购物车结算下单；couponId 为空表示不用优惠券。返回订单 id 与应付金额
     */
    public void submitOrder(Long couponId) {
        JsonObject request = new JsonObject();
        // The request body is this JSON object holding couponId, encrypted with DESUtil. If
        // encryption throws, the view gets an error and no request is sent.
        request.addProperty("couponId", couponId);
        String json;
        try {
            json = DESUtil.encrypt(request.toString());
        } catch (Exception e) {
            e.printStackTrace();
            getView().getError("提交订单失败");
            return;
        }
        carModel.submitOrder(json, callback(result -> {
            // The reply is read as a JSON object whose id and countMoney are passed on as strings,
            // so both fields must be present.
            JsonObject order = JsonParser.parseString(result).getAsJsonObject();
            getView().submitOrderSuccess(order.get("id").getAsString(), order.get("countMoney").getAsString());
        }));
    }

    private ObserverStatusCallback<EncryptBean> callback(JsonCallback.JsonHandler handler) {
        return sessionCallback("数据解析失败", handler);
    }
}
