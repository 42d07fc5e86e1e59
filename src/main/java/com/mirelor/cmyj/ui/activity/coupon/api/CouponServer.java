/*
 * Declares the two coupon endpoints: a GET of the user's coupons, and a POST of encrypted cart
 * rows that returns the coupons usable for them.
 */
package com.mirelor.cmyj.ui.activity.coupon.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CouponServer {

    /**
     * 我的优惠券（payload: [CouponListBean]）
     */
    @GET("api/app/cus/coupons")
    Observable<EncryptBean> getCoupons();

    /**
     * 下单可用的优惠券；body 为加密后的购物车行 [AddShoppingCardBean]（payload: [CouponListBean]）
     */
    @POST("api/app/cus/coupons/available")
    Observable<EncryptBean> getAvailableCoupon(@Body String jsonStr);
}
