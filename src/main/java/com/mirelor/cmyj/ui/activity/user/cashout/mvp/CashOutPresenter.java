/*
 * Drives the withdrawal screen: reading the balance, checking cash-out, submitting a withdrawal
 * amount and requesting WeChat authorization. Each request goes through MyModel. Every response
 * arrives as an EncryptBean whose content is DES-decrypted and parsed by Gson before the matching
 * CashOutView method is called. application also encrypts its outgoing amount the same way before
 * sending it.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpModel;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.AccountBean;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.WxAuthorizeBean;
import com.mirelor.cmyj.ui.fragment.my.api.MyModel;
import com.mirelor.cmyj.utils.DESUtil;
import com.google.gson.Gson;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;

import org.json.JSONObject;

public class CashOutPresenter extends MvpBasePresenter<CashOutView> {


    /**
     * Created in the constructor, and all four requests use it.
     */
    MyModel myModel = null;
    HttpModel httpModel = new HttpModel();

    public CashOutPresenter(Context mContext) {
        super(mContext);
        myModel = new MyModel();
    }


    public void getAccount() {
        myModel.getAccount(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MyLog.d("getAccount " + content);
                        AccountBean response = new Gson().fromJson(content, AccountBean.class);
                        // Any decryption, parse or network failure reports a balance of 0 instead
                        // of an error. The view therefore cannot tell a failure from an empty
                        // account.
                        if (response != null) {
                            getView().getAccount(response.getBalance());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getAccount(0);
                    }
                }
            }

            @Override
            public void fail(String error) {
                getView().getAccount(0);
            }
        });
    }

    public void cashOut() {
        myModel.cashOut(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MyLog.d("cashOut " + content);
                        SmsResponse response = new Gson().fromJson(content, SmsResponse.class);
                        // The parsed response is passed on even when it is null, so the view must
                        // handle a null SmsResponse.
                        getView().cashOut(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("提现失败");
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
     * Sends the amount as an encrypted JSON body. For example, "50" becomes
     * {"withdrawAmount":"50"} and is then DES-encrypted.
     */
    public void application(String number) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("withdrawAmount", number);
            // number is reused to hold the ciphertext. If building or encrypting throws, number
            // keeps the plain amount, and that value is what gets sent.
            number = DESUtil.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        myModel.application(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MyLog.d("application " + content);
                        SmsResponse response = new Gson().fromJson(content, SmsResponse.class);
                        getView().application(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("提现失败");
                    }
                }
            }

            @Override
            public void fail(String error) {
                getView().getError(error);
            }
        }, number);
    }

    /**
     * platformType is sent as its decimal string, together with callbackSerialNumber.
     */
    public void wxAuthorize(int platformType, String callbackSerialNumber) {
        myModel.wxAuthorize(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MyLog.d("cashOut " + content);
                        WxAuthorizeBean response = new Gson().fromJson(content, WxAuthorizeBean.class);
                        getView().authorize(response);
                    } catch (Exception e) {
                        // A decryption or parse error is only printed, so in that case the view
                        // receives neither authorize nor getError.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String error) {
                getView().getError(error);
            }
        }, String.valueOf(platformType), callbackSerialNumber);
    }
}
