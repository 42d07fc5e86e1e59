/*
 * Runs the two requests of the exchange screen: loading one coupon's details and exchanging points
 * for it. Both go through PointModel, then the EncryptBean is decrypted with DESUtil and parsed
 * with GsonUtil before the view is called. Failures of either kind end in getError.
 */
package com.mirelor.cmyj.ui.activity.point.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.point.api.PointModel;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.SmsResponse;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class ScoreExchangePresenter extends MvpBasePresenter<ScoreExchangeView> {

    private PointModel pointModel;

    public ScoreExchangePresenter(Context context) {
        super(context);
        pointModel = new PointModel();
    }

    /**
     * 要兑换的优惠券
     */
    public void getCoupon(String couponId) {
        // A GET for one coupon; the decrypted JSON is a single PointCouponListBean, not an array.
        pointModel.getExchangeCoupon(couponId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    getView().getCoupon(GsonUtil.jsonToBean(data, PointCouponListBean.class));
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
     * 用积分兑换优惠券
     */
    public void exchange(String couponId) {
        // A POST to the same path as getCoupon. The answer parses as SmsResponse, and the view
        // decides success from its code.
        pointModel.exchangeCoupon(couponId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    getView().exchange(GsonUtil.jsonToBean(data, SmsResponse.class));
                } catch (Exception e) {
                    // A decrypt or parse error here reports "兑换失败" rather than "获取失败", so the user
                    // can tell a failed exchange from failed loading.
                    e.printStackTrace();
                    getView().getError("兑换失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }
}
