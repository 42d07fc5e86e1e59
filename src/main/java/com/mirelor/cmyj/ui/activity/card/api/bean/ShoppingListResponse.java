/*
 * Cart list reply: the rows, plus the count that CartActivity saves as the cart badge under
 * cart_tip.
 */
package com.mirelor.cmyj.ui.activity.card.api.bean;

import java.util.List;

/**
 * 购物车：各行和商品总数（角标）
 */
public class ShoppingListResponse {

    private List<OrderItemBean> orderItems;
    private int quantity;

    public List<OrderItemBean> getOrderItems() {
        return orderItems;
    }

    public int getQuantity() {
        return quantity;
    }
}
