/*
 * Asks the server for the available payment methods and for signed Alipay or WeChat payment
 * parameters, and reports each outcome to PayCenterView. Every response is an EncryptBean whose
 * content is decrypted and parsed from JSON here. The two sign requests share one observer shape
 * that differs only in the handler that parses and forwards the JSON.
 */
package com.mirelor.cmyj.ui.activity.pay.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.pay.api.PayApi;
import com.mirelor.cmyj.ui.activity.pay.bean.PayStyleResult;
import com.mirelor.cmyj.ui.activity.pay.result.AliSignResult;
import com.mirelor.cmyj.ui.activity.pay.result.WxSignResult;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;

public class PayCenterPresenter extends MvpBasePresenter<PayCenterView> {

    public PayCenterPresenter(Context context) {
        super(context);
    }

    /**
     * 获取可用的支付方式
     */
    public void getPayType() {
        // The view hears back through getPayStyle on every path. It gets the parsed list on
        // success, null when decryption or parsing fails, and null after an error message when the
        // request fails.
        PayApi.getInstance(BaseApi.BASE_URL).getPayType(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                try {
                    String content = DESUtil.decrypt(bean.getEncryptContent());
                    getView().getPayStyle(GsonUtil.stringToArray(content, PayStyleResult[].class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getPayStyle(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getError(message(e, "获取支付方式失败"));
                getView().getPayStyle(null);
            }
        });
    }

    /**
     * 支付宝后台加签
     */
    public void aliPaySign(String orderId) {
        PayApi.getInstance(BaseApi.BASE_URL).aliPaySign(signObserver(json ->
                getView().aliSign(GsonUtil.jsonToBean(json, AliSignResult.class))), orderId);
    }

    /**
     * 微信支付后台加签
     */
    public void wxPaySign(String orderId) {
        PayApi.getInstance(BaseApi.BASE_URL).wxPaySign(signObserver(json ->
                getView().wxSign(GsonUtil.jsonToBean(json, WxSignResult.class))), orderId);
    }

    /**
     * Decrypts the content and passes the JSON string to handler. Any exception thrown while
     * decrypting, parsing or calling the view ends in the fixed message '支付失败'.
     */
    private AbsObserver<EncryptBean> signObserver(JsonCallback.JsonHandler handler) {
        return new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                try {
                    handler.handle(DESUtil.decrypt(bean.getEncryptContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("支付失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs the base observer's own handling before the view gets its
                // message.
                super.onError(e);
                getView().getError(message(e, "支付失败"));
            }
        };
    }

    private String message(Throwable e, String defaultMsg) {
        // A ResponeThrowable carries its own message, which is shown as it is; any other Throwable
        // gets defaultMsg.
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            return ((ExceptionHandle.ResponeThrowable) e).message;
        }
        return defaultMsg;
    }
}
