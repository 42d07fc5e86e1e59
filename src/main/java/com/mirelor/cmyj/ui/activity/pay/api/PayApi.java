/*
 * Wraps the Retrofit PayServer interface. Each method takes the request observable from PayServer
 * and subscribes the caller's observer to it through RxJavaUtils.toSubscribeOriginal.
 */
package com.mirelor.cmyj.ui.activity.pay.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class PayApi extends BaseApi {

    private PayServer server = null;

    public PayApi(String url) {
        super(url);
        server = retrofit.create(PayServer.class);
    }

    /**
     * Builds a new PayApi, and with it a new PayServer proxy, on every call instead of reusing
     * one.
     */
    public static PayApi getInstance(String url) {
        return new PayApi(url);
    }

    public void getPayType(AbsObserver observer) {
        Observable<EncryptBean> observable = server.getPayType();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void aliPaySign(AbsObserver observer, String orderId) {
        Observable<EncryptBean> observable = server.aliPaySign(orderId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void wxPaySign(AbsObserver observer, String orderId) {
        Observable<EncryptBean> observable = server.wxPaySign(orderId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
