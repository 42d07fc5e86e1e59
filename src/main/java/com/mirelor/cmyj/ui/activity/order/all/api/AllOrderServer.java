package com.mirelor.cmyj.ui.activity.order.all.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AllOrderServer {


    /**
     * 查询分页所有订单
     *
     * @param page       分页的页码
     * @param pageSize   每页的数量
     * @param statusType 订单状态类型
     */
    @GET("api/app/cus/order")
    Observable<EncryptBean> getAllOrder(@Query("page") String page,
                                        @Query("pageSize") String pageSize,
                                        @Query("statusType") String statusType);

    /**
     * Same request as getAllOrder, returned as a Call so the caller can read the HTTP status code.
     * Keep both query lists identical.
     */
    @GET("api/app/cus/order")
    Call<EncryptBean> getAllOrder2(@Query("page") String page,
                                   @Query("pageSize") String pageSize,
                                   @Query("statusType") String statusType);

    /**
     * {path} is filled with the order id, and Retrofit URL-encodes it because encoded is not set.
     */
    @GET("api/app/cus/order/{path}")
    Observable<EncryptBean> getOrderDetail(@Path("path") String path);


    /**
     * Same URL as getOrderDetail. Only the HTTP method differs, and this one cancels the order.
     */
    @DELETE("api/app/cus/order/{path}")
    Observable<EncryptBean> deleteOrderDetail(@Path("path") String path);

    /**
     * 订单统计
     *
     * @param type  订单统计类型
     * @param year  年
     * @param month 月
     * @param week  周
     * @param start 开始时间
     * @param end   结束时间
     */
    @GET("api/app/cus/order/statistic")
    Observable<EncryptBean> getStatistic(@Query("type") String type,
                                         @Query("year") String year,
                                         @Query("month") String month,
                                         @Query("week") String week,
                                         @Query("start") String start,
                                         @Query("end") String end

    );

    /**
     * Promotion奖励统计
     *
     * @param type  统计类型
     * @param year  年
     * @param month 月
     * @param week  周
     * @param start 开始时间
     * @param end   结束时间
     */
    @GET("api/app/cus/supplier/promotion/statistic")
    Observable<EncryptBean> getPromotionStatistic(@Query("type") String type,
                                                  @Query("year") String year,
                                                  @Query("month") String month,
                                                  @Query("week") String week,
                                                  @Query("start") String start,
                                                  @Query("end") String end
    );

    /**
     * 订单统计详情
     *
     * @param type     订单统计类型
     * @param year     年
     * @param quarter  季度
     * @param month    月
     * @param weekName 周
     * @param page     分页的页码
     * @param pageSize 每页的数量
     */
    @GET("api/app/cus/order/statistic/detail")
    Observable<EncryptBean> getStatisticDetail(@Query("type") String type,
                                               @Query("year") String year,
                                               @Query("quarter") String quarter,
                                               @Query("month") String month,
                                               @Query("week") String weekName,
                                               @Query("page") String page,
                                               @Query("pageSize") String pageSize
    );

    /**
     * 奖励详情
     *
     * @param type     统计类型
     * @param year     年
     * @param quarter  季度
     * @param month    月
     * @param weekName 周
     * @param page     分页的页码
     * @param pageSize 每页的数量
     */
    @GET("api/app/cus/supplier/promotion/statistic/detail")
    Observable<EncryptBean> getPromotionStatisticDetail(@Query("type") String type,
                                                        @Query("year") String year,
                                                        @Query("quarter") String quarter,
                                                        @Query("month") String month,
                                                        @Query("week") String weekName,
                                                        @Query("page") String page,
                                                        @Query("pageSize") String pageSize
    );

    /**
     * 是否货到付款（payload: true / false）
     */
    @GET("api/app/cus/order/after-delivery")
    Observable<EncryptBean> afterDelivery();
}
