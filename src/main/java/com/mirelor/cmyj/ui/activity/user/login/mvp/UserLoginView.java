/*
 * Declares the callbacks the login presenter uses to drive the screen, plus the status codes
 * passed to underReview after a login is saved.
 */
package com.mirelor.cmyj.ui.activity.user.login.mvp;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxLoginResponse;

import net.ralroren.base.framwork.mvpbase.view.MvpView;
import net.ralroren.bus.db.User;

public interface UserLoginView extends MvpView {
    //无云店
    int LOGIN_STATUS_NO_CLOUD_SHOP = -1;
    //云店审核中
    int LOGIN_STATUS_CLOUD_SHOP_REVIEWING = -2;
    //云店被驳回
    int LOGIN_STATUS_CLOUD_SHOP_REJECTED = -3;
    //非云店
    int LOGIN_STATUS_CLOUD_NOT = -1000;

    //异常
    void underReview(int status);

    //正常
    void loginStatus();

    /**
     * 设置别名
     * @param user
     */
    void setAlies(User user);

    void getLoginSmsSuccess();

    /**
     * Called when the WeChat SMS request returns code 2.
     */
    void getLoginSmsUnbinding();

    /**
     * Called when WeChat binding returns code 2.
     */
    void getLoginSmsRegistered();

    void getLoginSmsFail(String msg);

    /**
     * Called by the username check for any non-null reply.
     */
    void userNotUse();

    void wxFirstLogin(WxLoginResponse response);
}
