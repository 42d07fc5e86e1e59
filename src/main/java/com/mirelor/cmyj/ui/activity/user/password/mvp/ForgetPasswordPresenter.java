/*
 * Carries out the two network steps of a password reset for ForgetPasswordView: sending an SMS
 * code and submitting the new password. Both go through one UserModel made in the constructor.
 * Each reply is an EncryptBean whose content is DES-decrypted and parsed into SmsResponse, where
 * code 1 means success. A null body, bad content or a thrown exception is reported through
 * getError, so each request ends in a success callback, a fail callback or getError.
 */
package com.mirelor.cmyj.ui.activity.user.password.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class ForgetPasswordPresenter extends MvpBasePresenter<ForgetPasswordView> {


    UserModel userModel = null;

    public ForgetPasswordPresenter(Context context) {
        super(context);
        userModel = new UserModel();
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    public void getLoginSms(String phone) {
        userModel.getSms(phone, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean dataBean) {
                if (dataBean != null) {
                    try {
                        String result = DESUtil.decrypt(dataBean.getEncryptContent());
                        SmsResponse smsBean = GsonUtil.jsonToBean(result, SmsResponse.class);
                        if (smsBean == null) {
                            getView().getError("获取验证码失败");
                            return;
                        }
                        // Any code other than 1 counts as a refusal, and the server's message goes
                        // to getLoginSmsFail.
                        if (smsBean.getCode() == 1) {
                            getView().getLoginSmsSuccess();
                        } else {
                            getView().getLoginSmsFail(smsBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取验证码失败");
                    }
                } else {
                    getView().getError("获取验证码失败");
                }
            }

            @Override
            public void fail(String message) {
                // Here the transport message reaches the view unchanged, whereas changePassword
                // replaces it with fixed text.
                getView().getError(message);
            }
        });
    }

    public void changePassword(String phone, String smsMsg, String pwd) {
        try {
            // The body is a map of telephone, code, password and a fixed type "1". It is
            // serialized to JSON with GsonUtil and DES-encrypted as a whole, so the server gets
            // one encrypted string.
            Map<String, Object> params = new HashMap<>();
            params.put("telephone", phone);
            params.put("code", smsMsg);
            params.put("password", pwd);
            params.put("type", "1");
            String content = DESUtil.encrypt(GsonUtil.GsonString(params));
            userModel.changePwdByCode(content, new ObserverCallback<EncryptBean>() {
                @Override
                public void success(EncryptBean dataBean) {
                    if (dataBean != null) {
                        try {
                            String result = DESUtil.decrypt(dataBean.getEncryptContent());
                            Gson gson = new Gson();
                            SmsResponse responseBena = gson.fromJson(result, SmsResponse.class);
                            if (responseBena != null) {
                                if (responseBena.getCode() == 1) {
                                    // Stored user info is cleared before the view is told, so
                                    // changePwdSuccess already runs with no saved user.
                                    clearUser();
                                    getView().changePwdSuccess(responseBena.getCode());
                                } else {
                                    getView().changePwdFail(responseBena.getMessage());
                                }
                            } else {
                                getView().getError("修改失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getView().getError("修改失败");
                        }
                    } else {
                        getView().getError("修改失败");
                    }
                }

                @Override
                public void fail(String message) {
                    // The transport error text is dropped in favour of the fixed failure message.
                    getView().getError("修改失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().getError("修改失败");
        }
    }

    private void clearUser(){
        UserShareModel model = new UserShareModel();
        model.clearUserInfo();
    }
}
