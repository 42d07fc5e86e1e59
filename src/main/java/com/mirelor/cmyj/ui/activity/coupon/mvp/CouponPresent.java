/*
 * Loads coupons for CouponView: getCoupons fetches the user's coupons, and getAvailableCoupon
 * sends cart rows serialized to JSON and encrypted with DESUtil. Both replies go through the same
 * callback, which decrypts the content, parses a CouponListBean array and delivers it to
 * getAvailableCoupon on the view. The view therefore cannot tell which request answered.
 */
package com.mirelor.cmyj.ui.activity.coupon.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.coupon.api.CouponModel;
import com.mirelor.cmyj.ui.activity.coupon.api.bean.CouponListBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class CouponPresent extends MvpBasePresenter<CouponView> {

    CouponModel couponModel = null;

    public CouponPresent(Context context) {
        super(context);
        couponModel = new CouponModel();
    }

    /**
     * 我的优惠券
     */
    public void getCoupons() {
        couponModel.getCoupons(couponListCallback());
    }

    /**
     * 这些购物车行可用的优惠券
     */
    public void getAvailableCoupon(List<AddShoppingCardBean> netParam) {
        String jsonStr = "";
        try {
            jsonStr = DESUtil.encrypt(GsonUtil.GsonString(netParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        couponModel.getAvailableCoupon(jsonStr, couponListCallback());
    }

    private ObserverCallback<EncryptBean> couponListCallback() {
        return new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean entry) {
                try {
                    // Any failure in decrypting or parsing, including a null reply, is caught and
                    // shown as 获取优惠券失败 rather than passed on.
                    String data = DESUtil.decrypt(entry.getEncryptContent());
                    List<CouponListBean> list = GsonUtil.stringToArray(data, CouponListBean[].class);
                    getView().getAvailableCoupon(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取优惠券失败");
                }
            }

            @Override
            public void fail(String msg) {
                // Request failures show the message the callback receives, unchanged.
                getView().getError(msg);
            }
        };
    }
}
