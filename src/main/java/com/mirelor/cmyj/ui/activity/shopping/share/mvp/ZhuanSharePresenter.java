/*
 * Loads one page of items through ShoppingListModel.exclusiveItems and hands the parsed
 * SellWellResponse to ExclusiveView.getHotSellingList. Cart actions come from
 * ShoppingCartPresenter.
 */
package com.mirelor.cmyj.ui.activity.shopping.share.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 客户专享列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class ZhuanSharePresenter extends ShoppingCartPresenter<ExclusiveView> {

    private ShoppingListModel shoppingListModel;

    public ZhuanSharePresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    /**
     * The list is chosen by the given id alone; unlike the city-scoped lists, no city id is sent.
     */
    public void exclusiveItems(String id, String pageIndex, String pageSize) {
        shoppingListModel.exclusiveItems(id, pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
