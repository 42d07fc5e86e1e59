package com.mirelor.cmyj.ui.activity.order.all.api.bean;

import java.util.List;

/**
 * One page of the order list (GET api/app/cus/order).
 */
public class AllOrderResponse {

    private List<OrdersBean> orders;

    public List<OrdersBean> getOrders() {
        return orders;
    }
}
