/*
 * Loads one page of withdrawal records for CashOutRecordView. The page index and size arrive as
 * strings and are passed to HttpModel.withdraws. The response content is DES-decrypted, parsed
 * with GsonUtil into CashOutResponse and delivered through withdraws.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.mvp;

import android.content.Context;

import com.mirelor.cmyj.http.HttpModel;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.CashOutResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.umeng.commonsdk.statistics.common.MLog;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class CashOutRecordPresenter extends MvpBasePresenter<CashOutRecordView> {

    HttpModel httpModel = new HttpModel();

    public CashOutRecordPresenter(Context mContext) {
        super(mContext);
    }

    public void getRecordList(String pageIndex, String pageSize) {
        httpModel.withdraws(pageIndex, pageSize, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean encryptBean) {
                if (encryptBean != null) {
                    try {
                        String content = DESUtil.decrypt(encryptBean.getEncryptContent());
                        MLog.d("withdraws " + content);
                        CashOutResponse cashOutResponse = GsonUtil.jsonToBean(content, CashOutResponse.class);
                        // The parsed result reaches the view even when it is null, and in that
                        // case withdraws only stops the refresh indicators.
                        getView().withdraws(cashOutResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().getError("获取失败");
                    }
                } else {
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String error) {
                getView().getError(error);
            }
        });
    }

}
