/*
 * Retrofit interface declaring the account endpoints. Retrofit resolves each relative path against
 * the base URL given to MyApi, sends the request when the returned Observable is subscribed, and
 * parses the response into an EncryptBean.
 */
package com.mirelor.cmyj.ui.fragment.my.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MyServer {
    @GET("api/app/cus/order/count")
    Observable<EncryptBean> getOrderCount();

    @GET("api/app/cus/sign-count")
    Observable<EncryptBean> signCount();

    @GET("api/app/cus/score")
    Observable<EncryptBean> getScore();

    /**
     * The path placeholder is named cityId while the Java parameter is cityName; the value passed
     * is placed into the path as given.
     */
    @GET("api/app/cus/hot-line/{cityId}")
    Observable<EncryptBean> getHotLine(@Path("cityId") String cityName);

    @GET("api/app/cus/salesman-info")
    Observable<EncryptBean> getSalesmanInfo();

    @GET("api/app/cus/service/{telephone}")
    Observable<EncryptBean> getContactPhone(@Path("telephone") String telephone);

    @GET("api/app/cus/cloud/promotion/account")
    Observable<EncryptBean> getAccount();

    @GET("api/app/cus/cloud/promotion/account/binds")
    Observable<EncryptBean> cashOut();

    /**
     * The string is sent as the request body, so how it is encoded depends on the converter set up
     * in BaseApi.
     */
    @POST("api/app/cus/cloud/promotion/account/application")
    Observable<EncryptBean> application(@Body String body);

    /**
     * Both values travel as query parameters even though this is a POST, so the request has no
     * body.
     */
    @POST("api/app/cus/cloud/promotion/account/authorize")
    Observable<EncryptBean> wxAuthorize(@Query(value = "type") String type, @Query(value = "code") String authCode);
}
