/*
 * Wraps four feedback-area network calls (feedback history, feedback types, feedback submission
 * and avatar update) and turns their results into ObserverCallback outcomes. Each method builds an
 * AbsObserver that hands a non-null EncryptBean to call.success and reports a null bean or an
 * error through call.fail, then passes that observer to the FanKuiApi instance for
 * BaseApi.BASE_URL. The avatar update also switches the shared OkHttp logging interceptor to
 * HEADERS for the request and back to BODY when it finishes.
 */
package com.mirelor.cmyj.ui.activity.server.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.network.OkHttpClientBuilderCreate;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;

import okhttp3.logging.HttpLoggingInterceptor;

public class FanKuiModel extends MvpBaseModel {

    /**
     * 获取反馈记录
     */
    public void getFeedbackList(String pageIndex,String pageSize,ObserverCallback call){
        // A null bean fails with the same message as a network error, so callers cannot tell the
        // two apart; super.onError runs first so the base observer's own error handling still
        // happens.
        AbsObserver mObserver = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (null!=bean){
                    call.success(bean);
                }else {
                    call.fail("反馈历史获取失败");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("反馈历史获取失败");
            }
        };
        // Paging values are passed through as strings, unchanged; validation is left to the API
        // layer.
        FanKuiApi.getInstance(BaseApi.BASE_URL)
                .getFeedbackList(mObserver,pageIndex,pageSize);
    }

    /**
     * 获取反馈类型
     */
    public void getFeedbackCustomer(ObserverCallback call){
        AbsObserver mObserver = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (null!=bean){
                    call.success(bean);
                }else {
                    call.fail("获取反馈类型失败");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取反馈类型失败");
            }
        };
        FanKuiApi.getInstance(BaseApi.BASE_URL)
                .getFeedbackCustomer(mObserver);
    }

    /**
     * 反馈
     */
    public void faceBack(String content, ObserverCallback call){
        AbsObserver mObserver = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                if (null!=bean){
                    call.success(bean);
                }else {
                    call.fail("提交失败");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("提交失败");
            }
        };
        FanKuiApi.getInstance(BaseApi.BASE_URL)
                .faceBack(mObserver,content);
    }


    /**
     * 更新头像
     */
    public void updateUserHeadIma(String headIma, ObserverCallback call){
        // The interceptor comes from a shared singleton, so HEADERS level leaves request and
        // response bodies (including the headIma value) out of the logs for every request made
        // while it is set, not only this one.
        OkHttpClientBuilderCreate.getInstances().httpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS);
        AbsObserver mObserver = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                // BODY logging is restored in both onNext and onError; if the stream ends any
                // other way, the interceptor stays at HEADERS.
                OkHttpClientBuilderCreate.getInstances().httpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
                if (null!=bean){
                    call.success(bean);
                }else {
                    call.fail("提交失败");
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                OkHttpClientBuilderCreate.getInstances().httpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
                // Only ResponeThrowable carries a message that is passed on to the caller; any
                // other error gets the generic text.
                if (e instanceof ExceptionHandle.ResponeThrowable){
                    String message = ((ExceptionHandle.ResponeThrowable) e).message;
                    call.fail(message);
                }else {
                    call.fail("提交失败");

                }
            }
        };
        FanKuiApi.getInstance(BaseApi.BASE_URL)
                .updateUserHeadIma(mObserver,headIma);
    }
}
