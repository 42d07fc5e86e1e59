package com.mirelor.cmyj.ui.activity.coupon.api.bean;

import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatusOrderBean;

/**
 * A coupon the user holds: status value 1 = usable, validity start..end (ms), discount amount and
 * the coupon it was issued from. select marks the one chosen on the picker.
 */
public class CouponListBean {

    private Long id;
    private StatusOrderBean status;
    private Long start;
    private Long end;
    private double discount;
    private CouponBean coupon;
    private boolean select;

    public Long getId() {
        return id;
    }

    public StatusOrderBean getStatus() {
        return status;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public double getDiscount() {
        return discount;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
