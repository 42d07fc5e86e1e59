package com.mirelor.cmyj.ui.activity.shopping.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 商品专区列表、套餐、常用清单。page 从 0 开始。
 */
public interface ShoppingListServer {

    //本店畅销
    @GET("api/app/cus/hot-selling/sku-list")
    Observable<EncryptBean> getPromotionList(@Query("cityId") String cityId,
                                             @Query("page") String page,
                                             @Query("pageSize") String pageSize);

    //实惠又好用
    @GET("api/app/cus/special-offer/sku-list")
    Observable<EncryptBean> getSkuList(@Query("cityId") String cityId,
                                       @Query("page") String page,
                                       @Query("pageSize") String pageSize);

    //新品
    @GET("api/app/cus/new-product/sku-list")
    Observable<EncryptBean> getGoodFoodList(@Query("cityId") String cityId,
                                            @Query("page") String page,
                                            @Query("pageSize") String pageSize);

    //猜你喜欢（分页；首页的猜你喜欢块另有 guess-sku-list）
    @GET("api/app/cus/guess/sku-list")
    Observable<EncryptBean> getGuessSkuList(@Query("cityId") String cityId,
                                            @Query("page") String page,
                                            @Query("pageSize") String pageSize);

    //自营吉选
    @GET("api/app/cus/self-support/sku-list")
    Observable<EncryptBean> getSelfSupportList(@Query("cityId") String cityId,
                                               @Query("page") String page,
                                               @Query("pageSize") String pageSize);

    //严选
    @GET("api/app/cus/select/sku-list")
    Observable<EncryptBean> getSelectListShopping(@Query("cityId") String cityId,
                                                  @Query("page") String page,
                                                  @Query("pageSize") String pageSize);

    //活动专区
    @GET("api/app/cus/task-zone/sku-list")
    Observable<EncryptBean> getTaskZoneList(@Query("cityId") String cityId,
                                            @Query("page") String page,
                                            @Query("pageSize") String pageSize);

    //专区/横幅的商品
    @GET("api/app/cus/banner/sku-list/{id}")
    Observable<EncryptBean> getBannerSkuList(@Path("id") String id,
                                             @Query("page") String page,
                                             @Query("pageSize") String pageSize);

    //客户专享的商品
    @GET("api/app/cus/exclusive/sku-list/{id}")
    Observable<EncryptBean> exclusiveItems(@Path("id") String id,
                                           @Query("page") String page,
                                           @Query("pageSize") String pageSize);

    //一场秒杀的商品，id 为空时取该城市当前的场次
    @GET("api/app/cus/seckill/session/items")
    Observable<EncryptBean> getSeckillList(@Query("cityId") String cityId,
                                           @Query("id") String id);

    //超值套餐
    @GET("api/app/cus/combinations")
    Observable<EncryptBean> getCombinationList(@Query("cityId") String cityId,
                                               @Query("page") String page,
                                               @Query("pageSize") String pageSize);

    //套餐详情
    @GET("api/app/cus/combination/{id}")
    Observable<EncryptBean> findDetailsById(@Path("id") String id);

    //常用清单（买过的商品）
    @GET("api/app/cus/purchase-history")
    Observable<EncryptBean> getPurchaseHistoryList();

    //从常用清单删除，skuIds 以逗号分隔
    @DELETE("api/app/cus/purchase-history")
    Observable<EncryptBean> deletePurchaseHistory(@Query("skuIds") String skuIds);
}
