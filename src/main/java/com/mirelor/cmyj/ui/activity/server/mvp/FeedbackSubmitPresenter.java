/*
 * Loads feedback categories and submits feedback for FeedbackSubmitView through FanKuiModel. Each
 * reply arrives as an EncryptBean whose encrypted content is DES-decrypted with DESUtil and parsed
 * with GsonUtil before it reaches the view. A failed request forwards the model's message to
 * getError, while a decrypt or parse exception is printed and reported with a fixed text.
 */
package com.mirelor.cmyj.ui.activity.server.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.server.api.FanKuiModel;
import com.mirelor.cmyj.ui.activity.server.api.bean.FeedbackTypeBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

import org.json.JSONObject;

public class FeedbackSubmitPresenter extends MvpBasePresenter<FeedbackSubmitView> {

    private FanKuiModel fanKuiModel;

    public FeedbackSubmitPresenter(Context context) {
        super(context);
        fanKuiModel = new FanKuiModel();
    }

    /**
     * 反馈类型
     */
    public void getFeedbackTypes() {
        fanKuiModel.getFeedbackCustomer(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    // Any exception from decrypting or parsing, including malformed JSON, lands in
                    // the catch below, so the view gets the fixed message instead of a list.
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    List<FeedbackTypeBean> types = GsonUtil.stringToArray(data, FeedbackTypeBean[].class);
                    getView().getFeedbackTypes(types);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取反馈类型失败");
                }
            }

            @Override
            public void fail(String msg) {
                // msg comes from the model and is passed to the view unchanged.
                getView().getError(msg);
            }
        });
    }

    /**
     * 提交反馈
     */
    public void faceBack(String type, String content) {
        String body = null;
        try {
            // The body is the DES ciphertext of a JSON object with both type and content keys,
            // e.g. type "2" and content "late" become {"type":"2","content":"late"} before
            // encryption.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("content", content);
            body = DESUtil.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        fanKuiModel.faceBack(body, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    // The decrypted reply is parsed into SmsResponse; a reply that fails to
                    // decrypt or parse reaches the view as the fixed submit-failure text.
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    getView().faceBack(GsonUtil.jsonToBean(data, SmsResponse.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("提交失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }
}
