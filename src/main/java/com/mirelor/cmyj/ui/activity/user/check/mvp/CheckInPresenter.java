/*
 * Check-in screen presenter: sign goes through UserModel and getExchangeCouponList goes through
 * PointModel, each with an ObserverCallback. On success the EncryptBean's encrypted content is
 * passed through DESUtil.decrypt and parsed with GsonUtil before it reaches CheckInView. Decrypt
 * and parse exceptions are caught inside the callback and reported to the view, so they do not
 * propagate into the request stream. Both models are created once in the constructor and reused
 * for every later call.
 */
package com.mirelor.cmyj.ui.activity.user.check.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.point.api.PointModel;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointCouponListBean;
import com.mirelor.cmyj.ui.activity.user.api.UserModel;
import com.mirelor.cmyj.ui.activity.user.check.bean.CheckInDetailBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class CheckInPresenter extends MvpBasePresenter<CheckInView> {

    private UserModel userModel;
    private PointModel pointModel;

    public CheckInPresenter(Context context) {
        super(context);
        userModel = new UserModel();
        pointModel = new PointModel();
    }

    /**
     * 签到；isSign 为今天是否已签过（已签过时只返回签到情况）
     */
    public void sign(boolean isSign) {
        // The view gets signStatus with the parsed bean on success and null when decrypting or
        // parsing throws. On request failure it gets null followed by getError with the server
        // message, so a null bean means the check-in status could not be read.
        userModel.sign(isSign, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    MyLog.d("sign " + data);
                    CheckInDetailBean bean = GsonUtil.jsonToBean(data, CheckInDetailBean.class);
                    getView().signStatus(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().signStatus(null);
                }
            }

            @Override
            public void fail(String msg) {
                getView().signStatus(null);
                getView().getError(msg);
            }
        });
    }

    /**
     * 可用积分兑换的优惠券
     */
    public void getExchangeCouponList() {
        pointModel.getExchangeCouponList(new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    // The decrypted text is a JSON array, read into a list through
                    // PointCouponListBean[]. A parse failure shows a fixed text instead of a
                    // server message.
                    List<PointCouponListBean> beans = GsonUtil.stringToArray(data, PointCouponListBean[].class);
                    getView().getExchangeCouponList(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取兑换列表失败");
                }
            }

            @Override
            public void fail(String msg) {
                getView().getError(msg);
            }
        });
    }
}
