/*
 * Holds a single static cart list that every screen shares. It stays null until the first set.
 */
package com.mirelor.cmyj.model.cart;

import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;

import java.util.List;

/**
 * 购物车各行的内存缓存：取到购物车或加购成功后存入，列表页据此显示各商品已加购的数量。
 */
public class CardUtils {

    private static List<OrderItemBean> cardBean;

    public static List<OrderItemBean> getCardBean() {
        return cardBean;
    }

    public static void setCardBean(List<OrderItemBean> orderItems) {
        // Stores the caller's list reference itself, so any later change to that list is seen by
        // every reader.
        cardBean = orderItems;
    }
}
