/*
 * Coupon data that Gson fills from decrypted JSON. Screens compare couponCount with the available
 * points before offering an exchange.
 */
package com.mirelor.cmyj.ui.activity.point.api.bean;

/**
 * 可用积分兑换的优惠券
 */
public class PointCouponListBean {

    /**
     * Numeric here, but callers send it as a string path segment by appending "".
     */
    private long couponId;
    private String couponTitle;
    private String couponMessage;
    private String couponImages;
    //优惠券面额
    private double couponPrice;
    //兑换所需积分
    private int couponCount;

    public long getCouponId() {
        return couponId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public String getCouponImages() {
        return couponImages;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public int getCouponCount() {
        return couponCount;
    }
}
