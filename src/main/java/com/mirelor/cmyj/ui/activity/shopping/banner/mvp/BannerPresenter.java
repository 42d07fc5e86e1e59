/*
 * Loads one page of a banner's products for BannerListView, inheriting cart actions from
 * ShoppingCartPresenter. Unlike the city-based zone presenters, it sends the banner id. The
 * JsonCallback lambda parses the JSON into SellWellResponse, which may also carry the banner title
 * and image.
 */
package com.mirelor.cmyj.ui.activity.shopping.banner.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 横幅列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class BannerPresenter extends ShoppingCartPresenter<BannerListView> {

    private ShoppingListModel shoppingListModel;

    public BannerPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getBannerSkuList(String id, String pageIndex, String pageSize) {
        shoppingListModel.getBannerSkuList(id, pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
