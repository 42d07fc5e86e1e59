/*
 * Wraps the CarServer Retrofit service. Each method asks the service for an
 * Observable<EncryptBean> and subscribes the caller's AbsObserver to it through
 * RxJavaUtils.toSubscribeOriginal, so results and errors arrive only through that observer.
 */
package com.mirelor.cmyj.ui.activity.card.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class CarApi extends BaseApi {
    private CarServer server = null;

    public CarApi(String baseUrl) {
        super(baseUrl);
        // The service is created from the inherited retrofit instance, so super(baseUrl) must run
        // first.
        server = retrofit.create(CarServer.class);
    }

    /**
     * Returns a new instance on every call, so each request builds its own Retrofit service for
     * the given base URL.
     */
    public static CarApi getInstance(String baseUrl) {
        return new CarApi(baseUrl);
    }

    public void getShoppingCarList(AbsObserver call) {
        Observable<EncryptBean> observable = server.getShoppingCarList();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void addShoppingCard(String json, AbsObserver call) {
        Observable<EncryptBean> observable = server.addShoppingCard(json);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void updateShoppingCard(long id, int quantity, AbsObserver call) {
        Observable<EncryptBean> observable = server.updateShoppingCard(id, quantity);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void deleteShoppingCard(String ids, AbsObserver call) {
        Observable<EncryptBean> observable = server.deleteShoppingCard(ids);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void submitOrder(String json, AbsObserver call) {
        Observable<EncryptBean> observable = server.submitOrder(json);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }
}
