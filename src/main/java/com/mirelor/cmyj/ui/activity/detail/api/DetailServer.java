/*
 * Retrofit GET endpoint declarations for product data. Each path variable fills its URL segment,
 * and every response arrives as an EncryptBean observable.
 */
package com.mirelor.cmyj.ui.activity.detail.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DetailServer {

    //普通商品详情
    @GET("api/app/cus/sku/{skuId}")
    Observable<EncryptBean> getProductionDetail(@Path("skuId") String skuId);

    //秒杀商品详情，id 为秒杀项 id
    @GET("api/app/cus/seckill/item/{id}")
    Observable<EncryptBean> getMiaoProductionDetail(@Path("id") String id);

    //关联商品：同品的其他规格
    @GET("api/app/cus/sku/correlation/{skuId}")
    Observable<EncryptBean> getSkuCorrelation(@Path("skuId") String skuId);
}
