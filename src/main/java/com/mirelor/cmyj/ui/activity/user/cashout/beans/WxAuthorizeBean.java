/*
 * Wraps the WxUserBean from WeChat authorization; user is null if the response omits it.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.beans;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;

/**
 * 微信授权结果
 */
public class WxAuthorizeBean {

    //授权的微信用户（openid、unionid、昵称）
    private WxUserBean user;

    public WxUserBean getUser() {
        return user;
    }
}
