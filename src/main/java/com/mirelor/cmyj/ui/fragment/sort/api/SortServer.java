/*
 * Retrofit declaration of one GET endpoint. Both ids go as query parameters, and the reply comes
 * back as an EncryptBean that callers decrypt.
 */
package com.mirelor.cmyj.ui.fragment.sort.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SortServer {

    //某分类下的商品
    @GET("api/app/cus/category/sku-list")
    Observable<EncryptBean> getCategorySkuList(@Query("categoryId") String categoryId,
                                               @Query("cityId") String cityId);
}
