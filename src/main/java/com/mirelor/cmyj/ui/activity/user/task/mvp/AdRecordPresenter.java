/*
 * Loads a page of ad income records and hands the result to an AdRecordView. getPromotionIncomes
 * passes the page, page size, action and date to HttpModel along with a callback. On success the
 * callback decrypts the response's encrypted content with DESUtil, parses the JSON into
 * AdIncomesBean and gives it to the view. A null response, or any exception while decrypting,
 * parsing or delivering, reports a fixed error text to the view, and a request failure forwards
 * its own message.
 */
package com.mirelor.cmyj.ui.activity.user.task.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpModel;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.task.bean.AdIncomesBean;
import com.mirelor.cmyj.utils.DESUtil;
import com.umeng.commonsdk.statistics.common.MLog;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class AdRecordPresenter extends MvpBasePresenter<AdRecordView> {

    /**
     * Created once in the constructor and reused for every request this presenter makes.
     */
    HttpModel httpModel;

    public AdRecordPresenter(Context context) {
        super(context);
        httpModel = new HttpModel();
    }


    /**
     * 获取广告记录
     * @param page
     * @param pageSize
     * @param action
     * @param date
     */
    public void getPromotionIncomes(int page, int pageSize, String action, String date) {
        ObserverCallback<EncryptBean> observerCallback=new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String responseDate = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MLog.d("getPromotionIncomes " + responseDate);
                        AdIncomesBean adIncomesBean = GsonUtil.jsonToBean(responseDate, AdIncomesBean.class);
                        getView().getPromotionIncomes(adIncomesBean);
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
        httpModel.getPromotionIncomes(page, pageSize, action, date, observerCallback);
    }

}
