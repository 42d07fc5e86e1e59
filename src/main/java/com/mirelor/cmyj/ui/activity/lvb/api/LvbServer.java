/*
 * Retrofit declaration of the live-room product request, which sends the live id as the liveId
 * query parameter.
 */
package com.mirelor.cmyj.ui.activity.lvb.api;

import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LvbServer {

    /**
     * 直播间的商品（内容为 ZhiBoSkuListBean 数组）
     *
     * @param liveId 直播id
     * @return
     */
    @GET("api/app/cus/live/sku-list")
    Observable<EncryptBean> getLiveSkuList(@Query("liveId") String liveId);
}
