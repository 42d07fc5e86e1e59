/*
 * Declares the Retrofit endpoints of the cart, all under api/app/cus: list, add, change quantity,
 * delete and order submission.
 */
package com.mirelor.cmyj.ui.activity.card.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every method yields an Observable<EncryptBean>; CarApi subscribes to these and hands the result
 * to its observer.
 */
public interface CarServer {

    //购物车列表
    @GET("api/app/cus/cart")
    Observable<EncryptBean> getShoppingCarList();

    //加入购物车，body 为加密后的 AddShoppingCardBean 数组
    @POST("api/app/cus/cart")
    Observable<EncryptBean> addShoppingCard(@Body String json);

    //修改购物车某行的数量
    @PUT("api/app/cus/cart/{id}")
    Observable<EncryptBean> updateShoppingCard(@Path("id") long id, @Query("quantity") int quantity);

    //删除购物车行，ids 以逗号分隔
    @DELETE("api/app/cus/cart")
    Observable<EncryptBean> deleteShoppingCard(@Query("ids") String ids);

    //购物车结算下单，body 为加密后的 {couponId}
    @POST("api/app/cus/order")
    Observable<EncryptBean> submitOrder(@Body String json);
}
