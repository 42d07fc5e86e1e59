/*
 * Serves two requests through one ShoppingListModel. The first is a paged, city-scoped package
 * list that goes to getHotSellingList as a PackShoppingResponse. The second is one package's
 * details by id, which goes to findDetailsById as a PackShoppingDetailResponse. Cart actions come
 * from ShoppingCartPresenter.
 */
package com.mirelor.cmyj.ui.activity.shopping.pack.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingDetailResponse;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 超值套餐：套餐列表（分页）和套餐详情，加入购物车由 ShoppingCartPresenter 完成
 */
public class PackPresenter extends ShoppingCartPresenter<PackView> {

    private ShoppingListModel shoppingListModel;

    public PackPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    /**
     * Calls getCombinationList with the current city id, and the result is parsed as a
     * PackShoppingResponse, not a SellWellResponse.
     */
    public void getSelfSupportList(String pageIndex, String pageSize) {
        shoppingListModel.getCombinationList(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, PackShoppingResponse.class))));
    }

    /**
     * Unlike the list request, no city id is sent; the package id alone selects the details.
     */
    public void findDetailsById(String id) {
        shoppingListModel.findDetailsById(id, new JsonCallback(this, "获取失败",
                json -> getView().findDetailsById(GsonUtil.jsonToBean(json, PackShoppingDetailResponse.class))));
    }
}
