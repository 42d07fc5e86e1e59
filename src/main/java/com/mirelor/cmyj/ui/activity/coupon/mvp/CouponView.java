/*
 * View callbacks for the coupon screen, covering the available coupon list and a completed
 * exchange.
 */
package com.mirelor.cmyj.ui.activity.coupon.mvp;

import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CouponView extends MvpView {

    void getAvailableCoupon(List<CouponListBean> mList);

    void exchangeSuccess();
}
