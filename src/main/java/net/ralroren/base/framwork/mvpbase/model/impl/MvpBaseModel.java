package net.ralroren.base.framwork.mvpbase.model.impl;

import android.text.TextUtils;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

/**
 * Base of the models; isDebug is set by BaseApi.setDebug (debug until told otherwise).
 */
public class MvpBaseModel {

    public static boolean isDebug = true;

    private static final int SESSION_FAIL = 401;

    /**
     * Hands the body to call.success; an empty body or any error gives call.fail(failMsg).
     */
    protected <T> AbsObserver<T> observer(String failMsg, ObserverCallback<T> call) {
        return observer(failMsg, call, false);
    }

    /**
     * Like observer, but an error gives its own message (failMsg when it has none), and a lapsed
     * session (401) goes to onStatusError when call is an ObserverStatusCallback.
     */
    protected <T> AbsObserver<T> statusObserver(String failMsg, ObserverCallback<T> call) {
        return observer(failMsg, call, true);
    }

    private <T> AbsObserver<T> observer(String failMsg, ObserverCallback<T> call, boolean status) {
        return new AbsObserver<T>() {
            @Override
            public void onNext(T response) {
                if (null != response) {
                    call.success(response);
                } else {
                    call.fail(failMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!status || !(e instanceof ExceptionHandle.ResponeThrowable)) {
                    call.fail(failMsg);
                    return;
                }
                ExceptionHandle.ResponeThrowable throwable = (ExceptionHandle.ResponeThrowable) e;
                if (throwable.code == SESSION_FAIL && call instanceof ObserverStatusCallback) {
                    ((ObserverStatusCallback) call).onStatusError(SESSION_FAIL);
                    return;
                }
                call.fail(TextUtils.isEmpty(throwable.message) ? failMsg : throwable.message);
            }
        };
    }
}
