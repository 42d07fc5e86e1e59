/*
 * Receives the coupon details and the exchange outcome; errors arrive through the inherited
 * getError.
 */
package com.mirelor.cmyj.ui.activity.point.mvp;

import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface ScoreExchangeView extends MvpView {

    void getCoupon(PointCouponListBean bean);

    void exchange(SmsResponse response);
}
