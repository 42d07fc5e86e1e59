/*
 * Requests one page of special-offer items for SpecialOfferView, inheriting cart handling from
 * ShoppingCartPresenter. The page is fetched for the city from ShoppingListModel.getCityId.
 * JsonCallback receives this presenter and the fallback text, and its lambda turns the JSON into
 * SellWellResponse for getHotSellingList.
 */
package com.mirelor.cmyj.ui.activity.shopping.SpecialOffer.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 实惠又好用列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class SpecialOfferPresenter extends ShoppingCartPresenter<SpecialOfferView> {

    private ShoppingListModel shoppingListModel;

    public SpecialOfferPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getSkuList(String pageIndex, String pageSize) {
        // pageIndex and pageSize pass through as strings, with pages counting from 0.
        shoppingListModel.getSkuList(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
