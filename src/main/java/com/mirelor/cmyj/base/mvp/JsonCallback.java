/*
 * Callback for encrypted responses. It checks the presenter's view on every result, so a response
 * that arrives after the view is gone is dropped without any message. On success it decrypts the
 * payload and passes the plain JSON to the JsonHandler. Failures reach the view through getError.
 */
package com.mirelor.cmyj.base.mvp;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * presenter 收加密的应答：页面还在时把解密后的 json 交给 handler；解析出错显示 errorMsg，请求失败显示其提示
 */
public class JsonCallback implements ObserverCallback<EncryptBean> {

    private final MvpBasePresenter<?> presenter;
    private final String errorMsg;
    private final JsonHandler handler;

    public JsonCallback(MvpBasePresenter<?> presenter, String errorMsg, JsonHandler handler) {
        this.presenter = presenter;
        this.errorMsg = errorMsg;
        this.handler = handler;
    }

    @Override
    public void success(EncryptBean bean) {
        // The view is gone, so nothing is decrypted and no error is shown.
        if (presenter.getView() == null) {
            return;
        }
        // One catch covers both the decryption and the handler. A parse error in the handler
        // therefore shows the same fixed errorMsg as a decryption failure.
        try {
            handler.handle(DESUtil.decrypt(bean.getEncryptContent()));
        } catch (Exception e) {
            e.printStackTrace();
            presenter.getView().getError(errorMsg);
        }
    }

    @Override
    public void fail(String msg) {
        if (presenter.getView() != null) {
            // The request's own message is shown unchanged; errorMsg is used only for failures on
            // the success path.
            presenter.getView().getError(msg);
        }
    }

    /**
     * handle may throw checked exceptions, so parsing code can let them propagate to the catch in
     * success.
     */
    public interface JsonHandler {
        void handle(String json) throws Exception;
    }
}
