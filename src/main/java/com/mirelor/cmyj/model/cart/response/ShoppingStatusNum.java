/*
 * Result after adding to the cart. quantity is the total count and orderItems are the cart rows,
 * in the same element type CardUtils holds.
 */
package com.mirelor.cmyj.model.cart.response;

import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;

import java.util.List;

/**
 * 加入购物车后的结果：商品总数和购物车各行
 */
public class ShoppingStatusNum {

    private int quantity;
    private List<OrderItemBean> orderItems;

    public int getQuantity() {
        return quantity;
    }

    public List<OrderItemBean> getOrderItems() {
        return orderItems;
    }
}
