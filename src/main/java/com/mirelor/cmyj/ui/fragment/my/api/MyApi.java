/*
 * Wraps the Retrofit service MyServer for callers. The constructor builds a MyServer proxy from
 * the retrofit instance that BaseApi sets up for the given base URL. Each method takes the
 * endpoint's Observable and subscribes the caller's AbsObserver through
 * RxJavaUtils.toSubscribeOriginal, so results and errors reach only that observer. getInstance
 * builds a fresh object on every call, so no state is shared between requests.
 */
package com.mirelor.cmyj.ui.fragment.my.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class MyApi extends BaseApi {
    private MyServer server=null;

    public MyApi(String baseUrl) {
        super(baseUrl);
        // retrofit is inherited and set up by super(baseUrl), which must run before the service
        // proxy can be created.
        server=retrofit.create(MyServer.class);
    }
    /**
     * Returns a new instance every time rather than a cached one.
     */
    public static MyApi getInstance(String baseUrl){
        return new MyApi(baseUrl);
    }
    public void getOrderCount(AbsObserver call){
        Observable<EncryptBean> orderCount = server.getOrderCount();
        RxJavaUtils.getInstense().toSubscribeOriginal(orderCount,call);

    }
    public void signCount(AbsObserver call){
        Observable<EncryptBean> orderCount = server.signCount();
        RxJavaUtils.getInstense().toSubscribeOriginal(orderCount,call);
    }

    public void getScore(AbsObserver call){
        Observable<EncryptBean> orderCount = server.getScore();
        RxJavaUtils.getInstense().toSubscribeOriginal(orderCount,call);
    }

    /**
     * cityName fills the {cityId} path segment of the endpoint.
     */
    public void getHotLine(String cityName,AbsObserver call){
        Observable<EncryptBean> orderCount = server.getHotLine(cityName);
        RxJavaUtils.getInstense().toSubscribeOriginal(orderCount,call);
    }

    public void getSalesmanInfo(AbsObserver call){
        Observable<EncryptBean> info = server.getSalesmanInfo();
        RxJavaUtils.getInstense().toSubscribeOriginal(info,call);
    }

    /**
     * restaurantId fills the {telephone} path segment of the endpoint.
     */
    public void getContactPhone(String restaurantId,AbsObserver call){
        Observable<EncryptBean> info = server.getContactPhone(restaurantId);
        RxJavaUtils.getInstense().toSubscribeOriginal(info,call);
    }

    public void getAccount(AbsObserver call){
        Observable<EncryptBean> info = server.getAccount();
        RxJavaUtils.getInstense().toSubscribeOriginal(info,call);
    }

    public void cashOut(AbsObserver call){
        Observable<EncryptBean> info = server.cashOut();
        RxJavaUtils.getInstense().toSubscribeOriginal(info,call);
    }

    /**
     * Takes the observer first, unlike the getters above; newReward is sent as the type query
     * value and authCode as code.
     */
    public void wxAuthorize(AbsObserver call,String newReward ,String authCode){
        Observable<EncryptBean> info = server.wxAuthorize(newReward,authCode);
        RxJavaUtils.getInstense().toSubscribeOriginal(info,call);
    }

    /**
     * The string is sent unchanged as the POST request body.
     */
    public void application(AbsObserver call,String body){
        Observable<EncryptBean> info = server.application(body);
        RxJavaUtils.getInstense().toSubscribeOriginal(info,call);
    }

}
