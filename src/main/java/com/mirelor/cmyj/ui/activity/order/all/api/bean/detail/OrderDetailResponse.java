/*
 * Gson target for one decrypted order, filled in AllOrderPresenter.getOrderDetail and rendered
 * field by field in OrderDetailActivity.getDetail; unlike its parts, it is not Parcelable.
 */
package com.mirelor.cmyj.ui.activity.order.all.api.bean.detail;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrderDetailBean;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatusOrderBean;

import java.util.List;

/**
 * One order with its lines, gifts and delivery address (GET api/app/cus/order/{id}).
 */
public class OrderDetailResponse {

    /**
     * Boxed, so a missing id stays null and the detail screen prints an empty order number.
     */
    private Long id;
    /**
     * Primitive long handed to TimeUtil.getYMD06 for display; a missing value parses as 0.
     */
    private long submitDate;
    private String expectedArrivedDate;
    private double realTotal;
    private StatusOrderBean status;
    /**
     * Either list may be null: the detail screen treats null items as an empty list and null
     * promotions as no gifts.
     */
    private List<OrderDetailBean> orderItems;
    private List<Promotions> promotions;
    private String consignee;
    private String telephone;
    private String address;

    public Long getId() {
        return id;
    }

    public long getSubmitDate() {
        return submitDate;
    }

    public String getExpectedArrivedDate() {
        return expectedArrivedDate;
    }

    public double getRealTotal() {
        return realTotal;
    }

    public StatusOrderBean getStatus() {
        return status;
    }

    public List<OrderDetailBean> getOrderItems() {
        return orderItems;
    }

    public List<Promotions> getPromotions() {
        return promotions;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }
}
