/*
 * Declares the payment endpoints as Retrofit calls; every response is an EncryptBean whose
 * decrypted content has the payload shape noted on each method.
 */
package com.mirelor.cmyj.ui.activity.pay.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Both sign calls put the order id into the URL path and send no body.
 */
public interface PayServer {

    /**
     * 可用的支付方式（payload: [PayStyleResult]）
     */
    @GET("api/app/cus/pay/types")
    Observable<EncryptBean> getPayType();

    /**
     * 支付宝加签（payload: AliSignResult）
     */
    @POST("api/app/cus/pay/alipay/sign/{path}")
    Observable<EncryptBean> aliPaySign(@Path("path") String orderId);

    /**
     * 微信支付加签（payload: WxSignResult）
     */
    @POST("api/app/cus/pay/wechat/sign/{path}")
    Observable<EncryptBean> wxPaySign(@Path("path") String orderId);
}
