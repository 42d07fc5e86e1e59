/*
 * Retrofit declarations of the point endpoints, relative to the base URL, each returning an
 * EncryptBean whose content the presenters decrypt. Coupon details and the exchange share one path
 * and differ only by GET versus POST.
 */
package com.mirelor.cmyj.ui.activity.point.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PointServer {

    /**
     * 可兑换的优惠券列表
     */
    @GET("api/app/cus/score/coupons")
    Observable<EncryptBean> getExchangeCouponList();

    /**
     * 单张可兑换优惠券
     */
    @GET("api/app/cus/score/coupons/{couponId}")
    Observable<EncryptBean> getExchangeCoupon(@Path("couponId") String couponId);

    /**
     * 积分兑换优惠券
     */
    @POST("api/app/cus/score/coupons/{couponId}")
    Observable<EncryptBean> exchangeCoupon(@Path("couponId") String couponId);

    /**
     * 积分明细
     */
    @GET("api/app/cus/score/records")
    Observable<EncryptBean> getScoreRecords(@Query("page") String page, @Query("pageSize") String pageSize);
}
