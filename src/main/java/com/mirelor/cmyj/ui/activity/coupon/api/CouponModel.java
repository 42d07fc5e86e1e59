/*
 * Issues coupon requests through a fresh CouponApi on BASE_URL, wrapping the caller's callback
 * with statusObserver and the same fallback message for both endpoints.
 */
package com.mirelor.cmyj.ui.activity.coupon.api;

import com.mirelor.cmyj.base.BaseApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class CouponModel extends MvpBaseModel {

    /**
     * 我的优惠券
     */
    public void getCoupons(ObserverCallback call) {
        CouponApi.getInstance(BaseApi.BASE_URL).getCoupons(statusObserver("获取优惠券失败", call));
    }

    /**
     * 下单可用的优惠券，jsonStr 为加密后的购物车行
     */
    public void getAvailableCoupon(String jsonStr, ObserverCallback call) {
        CouponApi.getInstance(BaseApi.BASE_URL).getAvailableCoupon(statusObserver("获取优惠券失败", call), jsonStr);
    }
}
