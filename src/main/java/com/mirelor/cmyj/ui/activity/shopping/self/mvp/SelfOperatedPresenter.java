/*
 * Loads one page of the list behind ShoppingListModel.getSelfSupportList for the current city and
 * hands the parsed SellWellResponse to SelfOperatedView.getHotSellingList. Cart actions come from
 * ShoppingCartPresenter.
 */
package com.mirelor.cmyj.ui.activity.shopping.self.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 自营吉选列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class SelfOperatedPresenter extends ShoppingCartPresenter<SelfOperatedView> {

    private ShoppingListModel shoppingListModel;

    public SelfOperatedPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    /**
     * The page arguments are passed unchanged as strings, and the city id is read from mContext on
     * each call.
     */
    public void getSelfSupportList(String pageIndex, String pageSize) {
        shoppingListModel.getSelfSupportList(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
