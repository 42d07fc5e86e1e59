package com.mirelor.cmyj.ui.activity.coupon.api.bean;

/**
 * RxBus event: the user's coupons changed (e.g. points exchanged for a coupon); lists reload.
 */
public class CouponDetailRefresh {
}
