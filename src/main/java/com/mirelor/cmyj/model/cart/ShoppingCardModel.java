/*
 * Each add is handed to a fresh CarModel, so this model keeps no state between calls.
 */
package com.mirelor.cmyj.model.cart;

import com.mirelor.cmyj.ui.activity.card.mvp.CarModel;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 加入购物车。json 为加密后的 AddShoppingCardBean 数组，走购物车的同一路由（POST api/app/cus/cart）
 */
public class ShoppingCardModel extends MvpBaseModel {

    public void addShoppingCard(String json, ObserverCallback call) {
        new CarModel().addShoppingCard(json, call);
    }
}
