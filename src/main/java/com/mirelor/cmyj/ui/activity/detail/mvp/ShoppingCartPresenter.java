/*
 * Base presenter for list and detail screens that add items to the cart. addShoppingCard turns the
 * item list into JSON, DES-encrypts it and posts it through CarModel. The handler receives the
 * reply as a JSON string, parses it into ShoppingStatusNum, stores its items in CardUtils and
 * reports to the view. sessionCallback pairs JsonCallback's handling with a session-expiry hook.
 */
package com.mirelor.cmyj.ui.activity.detail.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.model.cart.response.ShoppingStatusNum;
import com.mirelor.cmyj.ui.activity.card.mvp.CarModel;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

/**
 * 加入购物车，各商品列表页、详情页的 presenter 由此继承
 */
public class ShoppingCartPresenter<V extends ShoppingCartView> extends MvpBasePresenter<V> {

    /**
     * Protected so subclasses such as ProductionDetailPresenter reuse the same model for their own
     * cart requests.
     */
    protected CarModel carModel = null;

    public ShoppingCartPresenter(Context context) {
        super(context);
        carModel = new CarModel();
    }

    public void addShoppingCard(List<AddShoppingCardBean> list) {
        String json;
        try {
            json = DESUtil.encrypt(GsonUtil.GsonString(list));
        } catch (Exception e) {
            e.printStackTrace();
            getView().getError("添加购物车失败");
            return;
        }
        carModel.addShoppingCard(json, sessionCallback("添加购物车失败", decrypt -> {
            ShoppingStatusNum statusNum = GsonUtil.jsonToBean(decrypt, ShoppingStatusNum.class);
            if (statusNum != null && statusNum.getOrderItems() != null) {
                CardUtils.setCardBean(statusNum.getOrderItems());
            }
            getView().addCartSuccess(statusNum);
        }));
    }

    /**
     * 同 JsonCallback，会话失效(401)时交给页面的 onSessionFail
     */
    protected ObserverStatusCallback<EncryptBean> sessionCallback(String errorMsg, JsonCallback.JsonHandler handler) {
        return new SessionCallback(errorMsg, handler);
    }

    /**
     * Inner rather than static, so it can reach the enclosing presenter's getView and hand the
     * presenter itself to JsonCallback.
     */
    private class SessionCallback extends JsonCallback implements ObserverStatusCallback<EncryptBean> {

        SessionCallback(String errorMsg, JsonHandler handler) {
            super(ShoppingCartPresenter.this, errorMsg, handler);
        }

        @Override
        public void onStatusError(int code) {
            // The status code is not inspected; every status error in this callback goes to
            // onSessionFail.
            if (getView() != null) {
                getView().onSessionFail();
            }
        }
    }
}
