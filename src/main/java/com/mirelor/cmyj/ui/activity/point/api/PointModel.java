package com.mirelor.cmyj.ui.activity.point.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class PointModel extends MvpBaseModel {

    public void getExchangeCouponList(ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).getExchangeCouponList(observer(call, "获取兑换列表失败"));
    }

    public void getExchangeCoupon(String couponId, ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).getExchangeCoupon(couponId, observer(call, "获取优惠券失败"));
    }

    public void exchangeCoupon(String couponId, ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).exchangeCoupon(couponId, observer(call, "兑换失败"));
    }

    public void getScoreRecords(String page, String pageSize, ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).getScoreRecords(page, pageSize, observer(call, "获取积分明细失败"));
    }

    /**
     * 空响应与请求出错都交给 call.fail；服务器给出的错误信息优先
     */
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
