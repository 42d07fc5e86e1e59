/*
 * Declares Retrofit endpoints for user account operations, each returning an RxJava Observable
 * that emits the converted response. Paths are relative, so they resolve against the base URL the
 * Retrofit instance was built with. Every endpoint except login returns EncryptBean, while login
 * takes a typed LoginRequest body and returns LoginResponse. Parameters reach the request through
 * their annotations: @Query adds URL query pairs, @Body fills the whole request body, @Path
 * replaces a URL segment and @Part adds a multipart section.
 */
package com.mirelor.cmyj.ui.activity.user.api;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.request.LoginRequest;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.LoginResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, so each method needs
 * exactly one HTTP-method annotation and each parameter needs a Retrofit parameter annotation.
 */
public interface UserServer {

    /**
     * The LoginRequest is written as the body by the Retrofit instance's converter, and the reply
     * is read into LoginResponse rather than EncryptBean.
     */
    @POST("api/app/cus/login")
    Observable<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * 修改密码
     *
     * @param username
     * @param password
     * @param newpassword
     * @param type
     * @return
     */
    @POST("api/app/cus/customer/update-password")
    Observable<EncryptBean> changePwd(@Query("username") String username,
                                      @Query("password") String password,
                                      @Query("newpassword") String newpassword,
                                      @Query("type") String type
    );

    /**
     * 重置密码
     *
     * @param json
     * @return
     */
    @POST("api/app/cus/customer/reset-password")
    Observable<EncryptBean> changePwdByCode(@Body String json);

    /**
     * 版本更新
     *
     * @param type
     * @param version
     * @return
     */
    @GET("api/app/cus/version/check")
    Observable<EncryptBean> getVersion(@Query("Platform") String type,
                                       @Query("type") String version);

    /**
     * 检查用户名是否存在
     *
     * @param userName
     * @param type
     * @return
     */
    @GET("api/app/cus/check-username")
    Observable<EncryptBean> getCheckUserName(@Query("username") String userName,
                                             @Query("type") String type
    );

    /**
     *获取短信验证码
     * @param phone
     * @param type  注册是 register  重置密码是 reset
     * @return
     */
    @GET("api/app/cus/code")
    Observable<EncryptBean> getSms(@Query("telephone") String phone,
                                   @Query("type") String type);
    /**
     * 获取短信验证码（登录用）
     * @param phone
     * @param type
     * @return
     */
    @GET("api/app/cus/code/login")
    Observable<EncryptBean> getLoginSms(@Query("telephone") String phone,
                                        @Query("type") String type
    );

    /**
     * 短信验证码发送细节参考”获取短信验证码(登录用)“
     * @param phone
     * @return
     */
    @GET("api/app/cus/code/wx")
    Observable<EncryptBean> getLoginWxSms(@Query("telephone") String phone);

    /**
     * 微信用户登录操作(登录并且注册)
     *
     * @param json
     * @return
     */
    @POST("api/app/cus/login/wx")
    Observable<EncryptBean> getLoginWx(@Body String json);

    /**
     * 微信用户登录操作(验证码是否正确)
     *
     * @param json
     * @return
     */
    @PUT("api/app/cus/code/wx")
    Observable<EncryptBean> getLoginWxCode(@Body String json);

    /**
     * 验证短信验证码是否正确
     *
     * @param telephone
     * @param code
     * @param type
     * @return
     */
    @PUT("api/app/cus/code")
    Observable<EncryptBean> checkSms(@Query("telephone") String telephone,
                                     @Query("code") String code,
                                     @Query("type") String type);

    /**
     * 允许用户每天收取积分的次数
     *
     * @return
     */
    @GET("api/app/cus/receive-times")
    Observable<EncryptBean> getReceiveTimes();

    /**
     * 提交注册(补充信息)
     *
     * @param json
     * @return
     */
    @POST("api/app/cus/customer-register")
    Observable<EncryptBean> registerAction(@Body String json);

    /**
     * 提交注册(补充信息)
     *
     * @param json
     * @return
     */
    @PUT("api/app/cus/restaurant/{restaurantId}")
    Observable<EncryptBean> submit(@Body String json, @Path("restaurantId") String option);

    /**
     * 退出登录
     */
    @POST("api/app/cus/logout")
    Observable<EncryptBean> logout();

    /**
     * 积分是否签到成功
     */
    @POST("api/app/cus/sign")
    Observable<EncryptBean> sign(@Query("ingegral") boolean integral);

    @Multipart
    @POST("api/app/cus/customer/head")
    Observable<EncryptBean> updateUserHeadIma(@Part("fileName") String ss, @Part("file\"; filename=\"image.png\"") RequestBody file);


    /**
     * 云店绑定
     *
     * @param json
     * @return
     */
    @POST("api/app/cus/customer/bind-cloud")
    Observable<EncryptBean> bindCloudShop(@Body String json);


    /**
     * 获取云店绑定状态
     *
     * @return
     */
    @GET("api/app/cus/customer/cloud")
    Observable<EncryptBean> cloudShopBindStatus();


    /**
     * type becomes the query parameter type, e.g. type=2 requests api/app/cus/city-list?type=2.
     */
    @GET("api/app/cus/city-list")
    Observable<EncryptBean> getCityList(@Query("type") int type
    );


    /**
     * Takes no parameters, so every call requests the same path.
     */
    @GET("api/app/cus/city/dhh-default")
    Observable<EncryptBean> getDefaultCity();

    /**
     * 当前用户的餐馆资料
     */
    @GET("api/app/cus/active-restaurants")
    Observable<EncryptBean> activeRestaurantList();
}
