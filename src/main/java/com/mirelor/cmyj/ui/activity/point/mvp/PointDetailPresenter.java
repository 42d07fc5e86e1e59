/*
 * Fetches one page of point history through PointModel. It decrypts the EncryptBean with DESUtil,
 * parses the JSON array into a PointRecordBean list and passes that to the view. Both a failed
 * request and a decrypt or parse error reach getError, so the view always stops its refresh or
 * load-more indicator.
 */
package com.mirelor.cmyj.ui.activity.point.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.point.api.PointModel;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointRecordBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class PointDetailPresenter extends MvpBasePresenter<PointDetailView> {

    private PointModel pointModel;

    public PointDetailPresenter(Context context) {
        super(context);
        pointModel = new PointModel();
    }

    /**
     * 积分明细（分页，page 从 0 开始）
     */
    public void getScoreRecords(String page, String pageSize) {
        pointModel.getScoreRecords(page, pageSize, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    // Any exception here, whether from decrypting, parsing or the view call, is
                    // reported as "获取失败" rather than with the exception's own text.
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    List<PointRecordBean> beans = GsonUtil.stringToArray(data, PointRecordBean[].class);
                    getView().getScoreRecords(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String msg) {
                // The message comes from statusObserver, which uses the server's message when
                // there is one and otherwise "获取积分明细失败".
                getView().getError(msg);
            }
        });
    }
}
