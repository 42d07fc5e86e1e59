/*
 * View contract for the check-in screen: signStatus receives the decoded check-in detail, or null
 * when the presenter could not obtain it, and getExchangeCouponList receives the coupons offered
 * for points.
 */
package com.mirelor.cmyj.ui.activity.user.check.mvp;

import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.user.check.bean.CheckInDetailBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CheckInView extends MvpView {

    void signStatus(CheckInDetailBean checkInDetailBean);

    void getExchangeCouponList(List<PointCouponListBean> beans);
}
