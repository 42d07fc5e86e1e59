/*
 * Runs the two network steps for binding a WeChat account: fetching a verification code and
 * submitting the bind request. Each call goes through HttpModel and decrypts the EncryptBean
 * content with DESUtil. The JSON is then parsed into SmsResponse with Gson and handed to the
 * matching CashOutBindWxView method. Network failures and decrypt or parse errors go to getError.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpModel;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.google.gson.Gson;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class CashOutBindWxPresenter extends MvpBasePresenter<CashOutBindWxView> {


    HttpModel httpModel = new HttpModel();

    public CashOutBindWxPresenter(Context mContext) {
        super(mContext);
    }


    public void getBindWxCode() {
        httpModel.getBindWxCode(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                // A null EncryptBean reports nothing to the view, so the screen receives neither a
                // result nor an error.
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MyLog.d("getAccount " + content);
                        SmsResponse response = new Gson().fromJson(content, SmsResponse.class);
                        // A null parse result is dropped here without reaching the view, whereas
                        // bindWx reports the same case as a bind failure.
                        if (response != null) {
                            getView().getBindWxCode(response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取验证码失败");
                    }
                }
            }

            @Override
            public void fail(String error) {
                getView().getError(error);
            }
        });
    }

    /**
     * All five arguments are passed unchanged to HttpModel.bindWx, after the callback.
     */
    public void bindWx(String accountCode, String mobile, String smsSerialNumber, String smsCode, String openid) {
        httpModel.bindWx(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MyLog.d("getAccount " + content);
                        SmsResponse response = new Gson().fromJson(content, SmsResponse.class);
                        if (response != null) {
                            getView().bindWx(response);
                        } else {
                            getView().getError("绑定失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("绑定失败");
                    }
                }
            }

            @Override
            public void fail(String error) {
                getView().getError(error);
            }
        }, accountCode, mobile, smsSerialNumber, smsCode, openid);
    }
}
