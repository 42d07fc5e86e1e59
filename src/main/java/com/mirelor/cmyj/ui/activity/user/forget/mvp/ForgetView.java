/*
 * View contract for the change-password screen, receiving the result code and the logout
 * confirmation.
 */
package com.mirelor.cmyj.ui.activity.user.forget.mvp;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface ForgetView extends MvpView {

    /**
     * 修改密码结果：1 成功，2 失败，3 原密码错误；null 为请求失败
     */
    void changePwdSuccess(Integer code);

    void logoutSuccess();
}
