/*
 * View contract for the points center: besides MvpView's error text, it receives the user's score
 * response and the exchange coupon list.
 */
package com.mirelor.cmyj.ui.activity.point.mvp;

import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.fragment.my.api.bean.ScoreResponse;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface PointsCenterView extends MvpView {

    void getScore(ScoreResponse response);

    void getExchangeCouponList(List<PointCouponListBean> beans);
}
