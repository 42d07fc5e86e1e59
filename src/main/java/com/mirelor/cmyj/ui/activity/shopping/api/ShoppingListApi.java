/*
 * Runs requests against the ShoppingListServer Retrofit service. Rather than having one method per
 * endpoint, callers pass a Request that picks the endpoint and its arguments. request applies it
 * to the service and subscribes the resulting Observable to the observer through RxJavaUtils.
 */
package com.mirelor.cmyj.ui.activity.shopping.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class ShoppingListApi extends BaseApi {

    private ShoppingListServer server = null;

    public ShoppingListApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(ShoppingListServer.class);
    }

    /**
     * A fresh instance is built per call, so no service object is shared between requests.
     */
    public static ShoppingListApi getInstance(String baseUrl) {
        return new ShoppingListApi(baseUrl);
    }

    /**
     * 发出 ShoppingListServer 的一个请求，结果交给 observer
     */
    public void request(Request request, AbsObserver observer) {
        RxJavaUtils.getInstense().toSubscribeOriginal(request.of(server), observer);
    }

    /**
     * This interface has a single method, so a lambda such as server -> server.getSkuList(c, p, s)
     * fits it.
     */
    public interface Request {
        Observable<EncryptBean> of(ShoppingListServer server);
    }
}
