/*
 * Declares the feedback endpoints as a Retrofit interface; each returns an Observable of
 * EncryptBean. The record list pages by query parameters, submission posts a raw String body, and
 * the head upload is multipart. The part name of the upload injects filename image.png into the
 * part's Content-Disposition.
 */
package com.mirelor.cmyj.ui.activity.server.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FanKuiServer {

    /**
     * 反馈记录
     */
    @GET("api/app/cus/feedback")
    Observable<EncryptBean> getFeedbackList(@Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 反馈类型
     */
    @GET("api/app/cus/feedback/types")
    Observable<EncryptBean> getFeedbackCustomer();

    /**
     * 提交反馈，body 为 DES 加密的 {"content": ...}
     */
    @POST("api/app/cus/feedback")
    Observable<EncryptBean> faceBack(@Body String body);

    /**
     * 上传头像（与 UserServer 的同一接口）
     */
    @Multipart
    @POST("api/app/cus/customer/head")
    Observable<EncryptBean> updateUserHeadIma(@Part("fileName") String fileName, @Part("file\"; filename=\"image.png\"") RequestBody file);
}
