/*
 * Fetches one page of feedback records for HelpView through FanKuiModel. On success the encrypted
 * content is DES-decrypted, parsed as a FeedbackBean array and handed over as a list. Any decrypt
 * or parse exception becomes a fixed error text, while a request failure forwards the model's
 * message.
 */
package com.mirelor.cmyj.ui.activity.server.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.server.api.FanKuiModel;
import com.mirelor.cmyj.ui.activity.server.api.bean.FeedbackBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class HelpPresenter extends MvpBasePresenter<HelpView> {

    private FanKuiModel fanKuiModel;

    public HelpPresenter(Context context) {
        super(context);
        fanKuiModel = new FanKuiModel();
    }

    /**
     * 反馈记录（分页，page 从 0 开始）
     */
    public void getFeedbackList(String page, String pageSize) {
        // page and pageSize pass through untouched as strings; with pages counting from 0, page
        // "1" and pageSize "10" ask for records 11 to 20.
        fanKuiModel.getFeedbackList(page, pageSize, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    List<FeedbackBean> beans = GsonUtil.stringToArray(data, FeedbackBean[].class);
                    getView().getFeedbackList(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("反馈历史获取失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }
}
