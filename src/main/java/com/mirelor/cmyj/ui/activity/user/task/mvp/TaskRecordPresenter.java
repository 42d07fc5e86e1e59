/*
 * Loads a page of promotion records and delivers them to a TaskRecordView. getPromotionList sends
 * the page, action and time to HttpModel with a callback. That callback decrypts the encrypted
 * content via DESUtil, parses the JSON into PromotionBean and passes it to the view. A null
 * response, or an exception while decrypting, parsing or delivering, sends a fixed error text to
 * getError, while a request failure passes its own message through.
 */
package com.mirelor.cmyj.ui.activity.user.task.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpModel;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.task.bean.PromotionBean;
import com.mirelor.cmyj.utils.DESUtil;
import com.umeng.commonsdk.statistics.common.MLog;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class TaskRecordPresenter extends MvpBasePresenter<TaskRecordView> {

    /**
     * One HttpModel per presenter, built in the constructor and shared by all calls.
     */
    HttpModel httpModel;

    public TaskRecordPresenter(Context context) {
        super(context);
        httpModel = new HttpModel();
    }


    /**
     * 获取展位记录
     * @param page
     * @param action
     * @param time
     */
    public void getPromotionList(int page, String action, String time) {
        ObserverCallback<EncryptBean> observerCallback=new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String responseDate = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MLog.d("getPromotionList " + responseDate);
                        PromotionBean promotionBean = GsonUtil.jsonToBean(responseDate, PromotionBean.class);
                        getView().getPromotionList(promotionBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取失败");
                    }


                } else {
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        };
        httpModel.getPromotionList(page, action, time, observerCallback);
    }

}
