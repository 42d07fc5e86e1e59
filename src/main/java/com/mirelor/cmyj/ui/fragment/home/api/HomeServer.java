/*
 * Declares the Retrofit endpoints of the home screen, relative to the base URL of whichever
 * Retrofit instance creates the proxy. Endpoints returning Observable are consumed as RxJava
 * streams by HomeApi, while those returning Call are handed back unexecuted, and every response
 * deserializes to EncryptBean.
 */
package com.mirelor.cmyj.ui.fragment.home.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HomeServer {

    @GET("api/app/cus/banner")
    Observable<EncryptBean> getBanner(@Query("cityId") String cityId);

    @GET("api/app/cus/coupon-to-expire")
    Observable<EncryptBean> getCouponToExpire(@Query("cityId") String cityId);

    @GET("api/app/cus/vice-banner")
    Observable<EncryptBean> getViceBanner(@Query("cityId") String cityId);

    @GET("api/app/cus/common-category-list")
    Observable<EncryptBean> getCommonCategoryList(@Query("cityId") String cityId);

    @GET("api/app/cus/head-lines")
    Observable<EncryptBean> getHeadList(@Query("cityId") String cityId);

    @GET("api/app/cus/image-list")
    Observable<EncryptBean> getImageList(@Query("cityId") String cityId);


    //获取秒杀汇总信息
    @GET("api/app/cus/seckill/{path}")
    Observable<EncryptBean> getSecKillList(@Path("path") String path);

    @GET("api/app/cus/seckill/item-list/{path}")
    Observable<EncryptBean> getSecKillDetailList(@Path("path") String path);


    @GET("api/app/cus/limited-time/{path}")
    Observable<EncryptBean> getFlashSaleSummary(@Path("path") String path);

    @GET("api/app/cus/limited-time/list/{path}")
    Observable<EncryptBean> getFlashSaleTimeList(@Path("path") String path);

    /**
     * Both parameters are strings, so whatever text the caller gives is sent as is.
     */
    @GET("api/app/cus/guess-sku-list")
    Observable<EncryptBean> getGuessSkuList(@Query("page") String page,
                                            @Query("pageSize") String pageSize);

    @GET("api/app/cus/exclusive/{path}")
    Observable<EncryptBean> geuCusexclusive(@Path("path") String path);

    @GET("api/app/cus/self-coupons")
    Call<EncryptBean> getCoupons();

    /**
     * couponId is written into the path in its decimal form, so 42 requests self-coupons/draw/42.
     */
    @POST("api/app/cus/self-coupons/draw/{path}")
    Call<EncryptBean> pickUpCoupon(@Path("path") long couponId);

    /**
     * The Java parameter getway fills the cityId query parameter, and pagestart fills page.
     */
    @GET("api/app/cus/advert/promotions")
    Call<EncryptBean> getAdvertisingProfit(@Query("cityId") String getway, @Query("page") int pagestart, @Query("pageSize") int pagesize);

    @GET("api/app/cus/advert/promotion/{id}")
    Call<EncryptBean> getAdvertisingProfitDetail(@Path("id") int aid);

    /**
     * A POST with no body: the id in the path alone tells the server which promotion to act on.
     */
    @POST("api/app/cus/advert/promotion/get/{id}")
    Call<EncryptBean> doAdvertisingTask(@Path("id") int aid);

    @GET("api/app/cus/sample/promotions")
    Call<EncryptBean> getSampleProfit(@Query("cityId") String getway, @Query("page") int pagestart, @Query("pageSize") int pagesize);

    @GET("api/app/cus/sample/promotion/{id}")
    Call<EncryptBean> getSampleProfitDetail(@Path("id") int aid);

    @POST("api/app/cus/sample/promotion/get/{id}")
    Call<EncryptBean> doSampleTask(@Path("id") int aid);


    @GET("api/app/cus/sales/promotions")
    Call<EncryptBean> getSellProfit(@Query("cityId") String getway, @Query("page") int pagestart, @Query("pageSize") int pagesize);

    @GET("api/app/cus/sales/promotion/{id}")
    Call<EncryptBean> getSellProfitDetail(@Path("id") int aid);

    @POST("api/app/cus/sales/promotion/get/{id}")
    Call<EncryptBean> doSellTask(@Path("id") int aid);

    /**
     * Shared by the advert, sample and sales detail lookups in HomeApi when their draw flag is
     * true.
     */
    @GET("api/app/cus/draw/promotion/{id}")
    Call<EncryptBean> getDrawPromotionDetail(@Path("id") int id);
}
