/*
 * Wraps the Retrofit DetailServer for product detail data. Each method builds the endpoint's
 * observable and subscribes the caller's observer through RxJavaUtils, so the result goes to that
 * observer rather than being returned.
 */
package com.mirelor.cmyj.ui.activity.detail.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class DetailApi extends BaseApi {
    /**
     * Created from the inherited retrofit instance in the constructor, after super has set it up
     * for baseUrl.
     */
    private DetailServer server = null;

    public DetailApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(DetailServer.class);
    }

    /**
     * Builds a new instance, and so a new service proxy, on every call instead of reusing one.
     */
    public static DetailApi getInstance(String baseUrl) {
        return new DetailApi(baseUrl);
    }

    public void getProductionDetail(String skuId, AbsObserver call) {
        Observable<EncryptBean> observable = server.getProductionDetail(skuId);
        // The raw EncryptBean stream is handed over with the caller's observer; how it is decoded
        // is left to that observer.
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void getMiaoProductionDetail(String id, AbsObserver call) {
        Observable<EncryptBean> observable = server.getMiaoProductionDetail(id);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void getSkuCorrelation(String skuId, AbsObserver call) {
        Observable<EncryptBean> observable = server.getSkuCorrelation(skuId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }
}
