/*
 * Callbacks for each sign-up step driven by UserRegisteredPresenter, from the phone check to the
 * login after registration, on top of the shared form lists.
 */
package com.mirelor.cmyj.ui.activity.user.registered.mvp;

import net.ralroren.bus.db.User;

public interface UserRegisteredView extends UserInfoFormView {

    //手机号未注册，可以发送验证码
    void userNotUse();

    //验证码发送成功
    void getSms();

    //验证码校验通过
    void checkSmsStatus();

    //图片上传结果，null 为失败
    void updateImaSuccess(String url);

    void registerActionSuccess();

    void setAlies(User user);

    //注册后登录成功
    void loginStatus();
}
