/*
 * Loads one page of the list behind ShoppingListModel.getPromotionList for the current city and
 * hands the parsed SellWellResponse to SellWellListView.getHotSellingList. Cart actions come from
 * ShoppingCartPresenter.
 */
package com.mirelor.cmyj.ui.activity.shopping.sell.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 本店畅销列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class SellWellPresenter extends ShoppingCartPresenter<SellWellListView> {

    private ShoppingListModel shoppingListModel;

    public SellWellPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    /**
     * The page arguments are passed unchanged as strings, and the city id is read from mContext on
     * each call.
     */
    public void getPromotionList(String pageIndex, String pageSize) {
        shoppingListModel.getPromotionList(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
