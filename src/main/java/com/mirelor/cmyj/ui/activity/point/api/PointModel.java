/*
 * The point requests the presenters call. Each one builds a PointApi on BaseApi.BASE_URL and wraps
 * the caller's callback with statusObserver, together with a failure message chosen for that
 * request.
 */
package com.mirelor.cmyj.ui.activity.point.api;

import com.mirelor.cmyj.base.BaseApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 积分与兑换的请求；空响应与请求出错都交给 call.fail，服务器给出的错误信息优先
 */
public class PointModel extends MvpBaseModel {

    public void getExchangeCouponList(ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).getExchangeCouponList(statusObserver("获取兑换列表失败", call));
    }

    public void getExchangeCoupon(String couponId, ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).getExchangeCoupon(couponId, statusObserver("获取优惠券失败", call));
    }

    public void exchangeCoupon(String couponId, ObserverCallback call) {
        PointApi.getInstance(BaseApi.BASE_URL).exchangeCoupon(couponId, statusObserver("兑换失败", call));
    }

    public void getScoreRecords(String page, String pageSize, ObserverCallback call) {
        // page and pageSize are passed through unchanged as strings to the query parameters.
        PointApi.getInstance(BaseApi.BASE_URL).getScoreRecords(page, pageSize, statusObserver("获取积分明细失败", call));
    }
}
