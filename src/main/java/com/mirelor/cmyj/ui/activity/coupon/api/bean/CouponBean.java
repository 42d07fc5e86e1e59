package com.mirelor.cmyj.ui.activity.coupon.api.bean;

/**
 * The coupon itself: its amount, description and kind.
 */
public class CouponBean {

    private double discount;
    private String description;
    private CouponStatus type;

    public double getDiscount() {
        return discount;
    }

    public String getDescription() {
        return description;
    }

    public CouponStatus getType() {
        return type;
    }
}
