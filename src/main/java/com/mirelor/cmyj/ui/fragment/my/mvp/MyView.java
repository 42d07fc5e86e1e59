/*
 * Callbacks through which MyPresenter delivers each request result to the personal-center screen,
 * one method per presenter request.
 */
package com.mirelor.cmyj.ui.fragment.my.mvp;

import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.ui.fragment.my.api.bean.HotLine;
import com.mirelor.cmyj.ui.fragment.my.api.bean.ScoreResponse;
import com.mirelor.cmyj.ui.fragment.my.api.bean.SignCountResponse;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;
import net.ralroren.bus.db.User;

public interface MyView extends MvpView {
    void getUserInfo(User user);

    void getOrderCount(List<Integer> list);

    void signCount(SignCountResponse response);

    void getScore(ScoreResponse scoreResponse);

    void getHotLine(HotLine hotLine);
    void getSalesmanInfo(HotLine hotLine);
    void getAvailableCoupon(List<CouponListBean> bean);
    /**
     * Receives the account balance, or 0 when the account request fails.
     */
    void getAccount(double account);
}
