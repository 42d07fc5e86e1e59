/*
 * Holds only username and password and has setters alone, so its contents can be read back only by
 * reflection, such as serialization.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.request;

/**
 * 登录请求：手机号作为 username，密码或短信验证码作为 password
 */
public class LoginRequest {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
