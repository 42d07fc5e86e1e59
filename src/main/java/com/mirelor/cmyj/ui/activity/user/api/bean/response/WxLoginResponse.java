/*
 * Read-only result of a WeChat login or bind. When firstLogin is true, user carries the WeChat
 * profile still to be bound to a phone. Otherwise customer carries a LoginResponse, and code and
 * message report the outcome.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

/**
 * 微信登录 / 绑定结果
 */
public class WxLoginResponse {
    private int code;
    private String message;
    //true：微信未绑定手机号
    private boolean firstLogin;
    //已绑定时的用户信息
    private LoginResponse customer;
    //微信用户信息
    private WxUserBean user;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public LoginResponse getCustomer() {
        return customer;
    }

    public WxUserBean getUser() {
        return user;
    }
}
