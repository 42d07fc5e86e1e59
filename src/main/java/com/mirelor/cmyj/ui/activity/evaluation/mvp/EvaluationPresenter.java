/*
 * Loads and submits order evaluations for EvaluationView. Fetching decrypts the reply's content
 * with DESUtil and parses it into EvaluationBean. Submitting serialises a new EvaluationBean to
 * JSON, encrypts it and posts it. Both error paths choose their text through message, so a
 * ResponeThrowable shows the server's own message.
 */
package com.mirelor.cmyj.ui.activity.evaluation.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.evaluation.api.EvaluationApi;
import com.mirelor.cmyj.ui.activity.evaluation.api.bean.EvaluationBean;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;

public class EvaluationPresenter extends MvpBasePresenter<EvaluationView> {

    public EvaluationPresenter(Context context) {
        super(context);
    }

    /**
     * 查看评价
     */
    public void getEvaluation(String orderId) {
        EvaluationApi.getInstance(BaseApi.BASE_URL).getEvaluation(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                try {
                    String content = DESUtil.decrypt(bean.getEncryptContent());
                    getView().getEvaluation(GsonUtil.jsonToBean(content, EvaluationBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取评价失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Runs the base observer's error handling before the screen is told.
                super.onError(e);
                getView().getError(message(e, "获取评价失败"));
            }
        }, orderId);
    }

    /**
     * 提交评价
     */
    public void evaluate(String orderId, int score, String content) {
        EvaluationBean request = new EvaluationBean();
        request.setScore(score);
        request.setContent(content);
        String jsonStr = "";
        try {
            jsonStr = DESUtil.encrypt(GsonUtil.GsonString(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        EvaluationApi.getInstance(BaseApi.BASE_URL).evaluate(new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean bean) {
                // The reply's content is not read; any successful emission counts as saved.
                getView().evaluateSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().getError(message(e, "评价失败"));
            }
        }, orderId, jsonStr);
    }

    /**
     * Prefers the message carried by a ResponeThrowable; any other throwable gets the caller's
     * fallback, such as "评价失败" for a submission.
     */
    private String message(Throwable e, String defaultMsg) {
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            return ((ExceptionHandle.ResponeThrowable) e).message;
        }
        return defaultMsg;
    }
}
