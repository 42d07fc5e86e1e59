/*
 * Loads one page of the list behind ShoppingListModel.getSelectListShopping for the current city
 * and hands the parsed SellWellResponse to SelectShoppingView.getHotSellingList. Cart actions come
 * from ShoppingCartPresenter.
 */
package com.mirelor.cmyj.ui.activity.shopping.select.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 严选列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class SelectShoppingPresenter extends ShoppingCartPresenter<SelectShoppingView> {

    private ShoppingListModel shoppingListModel;

    public SelectShoppingPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    /**
     * The page arguments are passed unchanged as strings, and the city id is read from mContext on
     * each call.
     */
    public void getSelectListShopping(String pageIndex, String pageSize) {
        shoppingListModel.getSelectListShopping(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
