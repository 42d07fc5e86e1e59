package com.mirelor.cmyj.ui.activity.coupon.api.bean;

/**
 * The kind of a coupon (满减券, 折扣券 ...), shown as the coupon's title.
 */
public class CouponStatus {

    private String name;

    public String getName() {
        return name;
    }
}
