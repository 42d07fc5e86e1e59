package com.mirelor.cmyj.ui.activity.coupon.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class CouponModel extends MvpBaseModel {

    /**
     * 我的优惠券
     */
    public void getCoupons(ObserverCallback call) {
        CouponApi.getInstance(BaseApi.BASE_URL).getCoupons(observer(call, "获取优惠券失败"));
    }

    /**
     * 下单可用的优惠券，jsonStr 为加密后的购物车行
     */
    public void getAvailableCoupon(String jsonStr, ObserverCallback call) {
        CouponApi.getInstance(BaseApi.BASE_URL).getAvailableCoupon(observer(call, "获取优惠券失败"), jsonStr);
    }

    private AbsObserver<EncryptBean> observer(ObserverCallback call, String failMsg) {
        return new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if (null != response) {
                    call.success(response);
                } else {
                    call.fail(failMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    call.fail(((ExceptionHandle.ResponeThrowable) e).message);
                } else {
                    call.fail(failMsg);
                }
            }
        };
    }
}
