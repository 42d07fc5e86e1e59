/*
 * Shows and edits the customer's purchase history, while the cart actions come from
 * ShoppingCartPresenter. Loading goes through the inherited sessionCallback, whose lambda parses
 * the JSON into SkuListBean items. Deleting uses its own status callback, which sends each outcome
 * to a matching view method.
 */
package com.mirelor.cmyj.ui.activity.often.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

/**
 * 常用清单：买过的商品列表、从清单删除；加入购物车由 ShoppingCartPresenter 完成
 */
public class OftenUserPresenter extends ShoppingCartPresenter<OftenUserView> {

    private ShoppingListModel shoppingListModel;

    public OftenUserPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getPurchaseHistoryList() {
        shoppingListModel.getPurchaseHistoryList(sessionCallback("获取常用清单失败",
                json -> getView().getPurchaseHistoryList(GsonUtil.stringToArray(json, SkuListBean[].class))));
    }

    /**
     * skuIds 以逗号分隔
     */
    public void deletePurchaseHistory(String skuIds) {
        shoppingListModel.deletePurchaseHistory(skuIds, new ObserverStatusCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean o) {
                // Each callback checks for a detached view first, since the response may arrive
                // after the screen is gone.
                if (getView() != null) {
                    getView().deleteSuccess();
                }
            }

            @Override
            public void fail(String msg) {
                if (getView() != null) {
                    getView().getError(msg);
                }
            }

            @Override
            public void onStatusError(int code) {
                // The status code is not inspected: every status error is treated as an expired
                // session.
                if (getView() != null) {
                    getView().onSessionFail();
                }
            }
        });
    }
}
