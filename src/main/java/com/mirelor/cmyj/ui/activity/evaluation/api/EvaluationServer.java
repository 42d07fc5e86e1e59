/*
 * Retrofit declarations for reading and submitting an order's evaluation on the same URL; the
 * order id fills {path}, and both return an EncryptBean whose content the presenter decrypts.
 */
package com.mirelor.cmyj.ui.activity.evaluation.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EvaluationServer {

    /**
     * 查看订单评价（payload: EvaluationBean）
     */
    @GET("api/app/cus/order/{path}/evaluation")
    Observable<EncryptBean> getEvaluation(@Path("path") String orderId);

    /**
     * 提交订单评价；body 为加密后的 EvaluationBean
     */
    @POST("api/app/cus/order/{path}/evaluation")
    Observable<EncryptBean> evaluate(@Path("path") String orderId, @Body String jsonStr);
}
