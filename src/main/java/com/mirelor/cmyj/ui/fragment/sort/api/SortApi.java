/*
 * Wraps the Retrofit service for one category-product request. Each instance creates its
 * SortServer from the inherited retrofit. The call hands the EncryptBean observable to
 * RxJavaUtils, which subscribes the given observer.
 */
package com.mirelor.cmyj.ui.fragment.sort.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class SortApi extends BaseApi {
    private SortServer server = null;

    public SortApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(SortServer.class);
    }

    public static SortApi getInstance(String baseUrl) {
        // Makes a new instance, and so a new service proxy, on every call.
        return new SortApi(baseUrl);
    }

    public void getCategorySkuList(String categoryId, String cityId, AbsObserver call) {
        Observable<EncryptBean> observable = server.getCategorySkuList(categoryId, cityId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }
}
