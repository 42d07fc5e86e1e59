/*
 * Password-change presenter: changePwd sends the account with the old and new password through
 * UserModel and reports the decoded result code to ForgetView. logout then ends the session and
 * wipes local state. The UserModel is built in the constructor and shared by both calls. getUser
 * creates a new UserShareModel on each call, so nothing is cached here.
 */
package com.mirelor.cmyj.ui.activity.user.forget.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.UserUtils;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

public class ForgetPresenter extends MvpBasePresenter<ForgetView> {
    private UserModel userModel = null;

    public ForgetPresenter(Context context) {
        super(context);
        userModel = new UserModel();
    }

    public User getUser() {
        return new UserShareModel().getUser();
    }

    /**
     * 修改密码
     */
    public void changePwd(String account, String oldPwd, String newPwd) {
        userModel.changePwd(account, oldPwd, newPwd, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                try {
                    SmsResponse response = GsonUtil.jsonToBean(DESUtil.decrypt(encryptBean.getEncryptContent()), SmsResponse.class);
                    // A response that parsed to null, a decrypt or parse exception, and a failed
                    // request all end in changePwdSuccess(null), so the view cannot tell these
                    // cases apart.
                    getView().changePwdSuccess(response != null ? response.getCode() : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().changePwdSuccess(null);
                }
            }

            @Override
            public void fail(String msg) {
                getView().changePwdSuccess(null);
            }
        });
    }

    /**
     * 修改成功后退出登录，清除本地用户
     */
    public void logout() {
        userModel.logout(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                // The identity type is reset to 0 and the user info is cleared before
                // logoutSuccess runs, so the stored user is already gone when the view reacts. On
                // failure the local state is left untouched.
                UserUtils.saveIdentityType(0);
                new UserShareModel().clearUserInfo();
                getView().logoutSuccess();
            }

            @Override
            public void fail(String msg) {
                getView().getError("退出登录失败");
            }
        });
    }
}
