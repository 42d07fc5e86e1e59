/*
 * Wraps the Retrofit EvaluationServer. Each method builds the request Observable and subscribes
 * the caller's observer through RxJavaUtils.toSubscribeOriginal, so results arrive only through
 * that observer.
 */
package com.mirelor.cmyj.ui.activity.evaluation.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class EvaluationApi extends BaseApi {

    private EvaluationServer server = null;

    public EvaluationApi(String url) {
        super(url);
        server = retrofit.create(EvaluationServer.class);
    }

    /**
     * Builds a new EvaluationApi, and with it a new EvaluationServer proxy, on every call; nothing
     * is cached.
     */
    public static EvaluationApi getInstance(String url) {
        return new EvaluationApi(url);
    }

    public void getEvaluation(AbsObserver observer, String orderId) {
        Observable<EncryptBean> observable = server.getEvaluation(orderId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    public void evaluate(AbsObserver observer, String orderId, String jsonStr) {
        Observable<EncryptBean> observable = server.evaluate(orderId, jsonStr);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
