/*
 * Wraps the CouponServer Retrofit service. Each method subscribes the given AbsObserver to the
 * service's Observable<EncryptBean> through RxJavaUtils, and getInstance builds a new instance and
 * service on every call.
 */
package com.mirelor.cmyj.ui.activity.coupon.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class CouponApi extends BaseApi {

    private CouponServer server = null;

    public CouponApi(String url) {
        super(url);
        server = retrofit.create(CouponServer.class);
    }

    public static CouponApi getInstance(String url) {
        return new CouponApi(url);
    }

    public void getCoupons(AbsObserver observer) {
        Observable<EncryptBean> observable = server.getCoupons();
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }

    /**
     * Takes the observer first and the encrypted body second, the reverse of
     * CouponModel.getAvailableCoupon.
     */
    public void getAvailableCoupon(AbsObserver observer, String jsonStr) {
        Observable<EncryptBean> observable = server.getAvailableCoupon(jsonStr);
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
