package com.mirelor.cmyj.ui.activity.point.api.bean;

/**
 * 可用积分兑换的优惠券
 */
public class PointCouponListBean {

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

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public String getCouponMessage() {
        return couponMessage;
    }

    public void setCouponMessage(String couponMessage) {
        this.couponMessage = couponMessage;
    }

    public String getCouponImages() {
        return couponImages;
    }

    public void setCouponImages(String couponImages) {
        this.couponImages = couponImages;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }
}
