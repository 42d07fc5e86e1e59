/*
 * Loads the points center: the available score through MyModel and the coupon list through
 * PointModel. Each answer is decrypted with DESUtil and parsed with GsonUtil before it reaches the
 * view. The two requests do not depend on each other, and each reports its own failure through
 * getError, so one failing does not stop the other from showing.
 */
package com.mirelor.cmyj.ui.activity.point.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.point.api.PointModel;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.fragment.my.api.MyModel;
import com.mirelor.cmyj.ui.fragment.my.api.bean.ScoreResponse;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class PointsCenterPresenter extends MvpBasePresenter<PointsCenterView> {

    private MyModel myModel;
    private PointModel pointModel;

    public PointsCenterPresenter(Context context) {
        super(context);
        myModel = new MyModel();
        pointModel = new PointModel();
    }

    /**
     * 可用积分
     */
    public void getScore() {
        // The score comes from MyModel rather than PointModel, and its decrypted JSON is a single
        // ScoreResponse object.
        myModel.getScore(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    getView().getScore(GsonUtil.jsonToBean(data, ScoreResponse.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }

    /**
     * 可兑换的优惠券
     */
    public void getExchangeCouponList() {
        pointModel.getExchangeCouponList(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    // Parsed as a JSON array; the view replaces its whole list with the result.
                    List<PointCouponListBean> beans = GsonUtil.stringToArray(data, PointCouponListBean[].class);
                    getView().getExchangeCouponList(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String msg) {
                // Request failures pass on statusObserver's message, which is the server's when
                // present and otherwise "获取兑换列表失败".
                getView().getError(msg);
            }
        });
    }
}
