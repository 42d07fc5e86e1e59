/*
 * Declares the server's endpoints for Retrofit. Each method pairs a verb with a path resolved
 * against the Retrofit instance's base URL and returns an Observable of EncryptBean that makes the
 * call when subscribed. Annotations turn arguments into queries, path segments, a body or
 * multipart parts. Several paths are declared more than once with different verbs or query sets.
 */
package com.mirelor.cmyj.http;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HttpServer {

    /**
     * The String body goes to the Retrofit instance's converter as it is, so its form on the wire
     * depends on that converter.
     */
    @POST("api/app/cus/money-making/register")
    Observable<EncryptBean> register(@Body String jsonStr);

    /**
     *  供应商注册
     */
    @POST("api/app/cus/supplierRegister")
    Observable<EncryptBean> supplierRegister(@Body HashMap commitReceiverMap);

    @GET("api/app/cus/cloud/promotion/withdraws")
    Observable<EncryptBean> withdraws(@Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * POST and PUT share this path: the POST takes no input, while bindWx's PUT sends its five
     * values as queries.
     */
    @POST("api/app/cus/cloud/promotion/account/code")
    Observable<EncryptBean> getBindWxCode();

    @PUT("api/app/cus/cloud/promotion/account/code")
    Observable<EncryptBean> bindWx(@Query("code") String code, @Query("type") String type,
                                   @Query("openid") String openid, @Query("unionid") String unionid,
                                   @Query("nickname") String nickname);

    @GET("api/app/cus/draw/promotion/list")
    Observable<EncryptBean> getPromotionList(@Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/draw/promotion/list")
    Observable<EncryptBean> getPromotionListByPromotionType(@Query("promotionType") String promotionType,
                                                          @Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/draw/promotion/list")
    Observable<EncryptBean> getPromotionListByStatus(@Query("status") String status,
                                                     @Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/draw/promotion/incomes")
    Observable<EncryptBean> getPromotionIncomes(@Query("drawAdvertId") int drawAdvertId,
                                              @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * The filter key is viewType, and the int drawAdvertId is sent as decimal text, so 42 becomes
     * drawAdvertId=42.
     */
    @GET("api/app/cus/draw/promotion/incomes")
    Observable<EncryptBean> getPromotionIncomesByPromotionType(@Query("drawAdvertId") int drawAdvertId,
                                                        @Query("viewType") String viewType,
                                                        @Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/supplier/promotion/sum")
    Observable<EncryptBean> getSupplierPromotionSum();

    @GET("api/app/cus/supplier/sales/promotions")
    Observable<EncryptBean> getSalesPromotions(@Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/supplier/sales/promotion/{id}")
    Observable<EncryptBean> getSalesInfo(@Path("id") String id);

    @GET("api/app/cus/supplier/sample/promotions")
    Observable<EncryptBean> getSamplePromotions(@Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/supplier/sample/promotion/{id}")
    Observable<EncryptBean> getSampleInfo(@Path("id") String id);

    @GET("api/app/cus/supplier/advert/promotions")
    Observable<EncryptBean> getAdvertPromotions(@Query("page") String page, @Query("pageSize") String pageSize);

    @GET("api/app/cus/supplier/advert/promotion/{id}")
    Observable<EncryptBean> getAdvertInfo(@Path("id") String id);

    @GET("api/app/cus/money-making/to-cloud")
    Observable<EncryptBean> toCloud();

    /**
     * toCloud and toSupplier are overloaded: the no-argument form sends a GET, and the jsonStr
     * form POSTs to the same path.
     */
    @POST("api/app/cus/money-making/to-cloud")
    Observable<EncryptBean> toCloud(@Body String jsonStr);

    @GET("api/app/cus/money-making/to-supplier")
    Observable<EncryptBean> toSupplier();

    @POST("api/app/cus/money-making/to-supplier")
    Observable<EncryptBean> toSupplier(@Body String jsonStr);

    @GET("api/app/cus/money-making/contract/{registerInfoId}")
    Observable<EncryptBean> getContractInfo(@Path("registerInfoId") String registerInfoId);

    @GET("api/app/cus/basic/provinces")
    Observable<EncryptBean> getProvinces();

    @GET("api/app/cus/basic/province/cities")
    Observable<EncryptBean> getCities(@Query("code") String code);

    @GET("api/app/cus/basic/cloud-sizes")
    Observable<EncryptBean> getCloudSizes();

    @GET("api/app/cus/basic/operational-qualifications")
    Observable<EncryptBean> getOperationalQualifications();

    @GET("api/app/cus/basic/cloud-types")
    Observable<EncryptBean> getCloudTypes();

    @GET("api/app/cus/basic/positions")
    Observable<EncryptBean> getCloudPositions();

    @GET("api/app/cus/basic/supplier-positions")
    Observable<EncryptBean> getSupplierPositions();

    @GET("api/app/cus/money-making/customer/audit")
    Observable<EncryptBean> getHomeAudit();

    /**
     * The file part's name puts a fixed filename of image.png into its Content-Disposition header,
     * so the server sees that name for every upload and the real name only in the fileName part.
     */
    @Multipart
    @POST("api/app/cus/media")
    Observable<EncryptBean> submitCusMedia(@Part("fileName") String fileName, @Part("file\"; filename=\"image.png\"") RequestBody multiPartUploadList);

}
