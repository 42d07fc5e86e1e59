/*
 * Wraps the Retrofit PointServer interface for the four point endpoints. Each method builds the
 * Observable for its call and passes it, together with the caller's observer, to
 * RxJavaUtils.toSubscribeOriginal to subscribe. Every getInstance call makes a new PointApi, and
 * so a new PointServer proxy from BaseApi's retrofit.
 */
package com.mirelor.cmyj.ui.activity.point.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class PointApi extends BaseApi {
    /**
     * Created in the constructor from the retrofit field that super(baseUrl) prepares.
     */
    private PointServer server = null;

    public PointApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(PointServer.class);
    }

    /**
     * Not cached: each call builds a new instance for the given base URL.
     */
    public static PointApi getInstance(String baseUrl) {
        return new PointApi(baseUrl);
    }

    public void getExchangeCouponList(AbsObserver call) {
        Observable<EncryptBean> observable = server.getExchangeCouponList();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void getExchangeCoupon(String couponId, AbsObserver call) {
        Observable<EncryptBean> observable = server.getExchangeCoupon(couponId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void exchangeCoupon(String couponId, AbsObserver call) {
        Observable<EncryptBean> observable = server.exchangeCoupon(couponId);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }

    public void getScoreRecords(String page, String pageSize, AbsObserver call) {
        Observable<EncryptBean> observable = server.getScoreRecords(page, pageSize);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, call);
    }
}
