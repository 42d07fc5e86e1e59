/*
 * Loads one page of guess-you-like products for GuessView, with cart actions from
 * ShoppingCartPresenter. The city comes from ShoppingListModel.getCityId, so the list follows the
 * stored user's city or the default one. JsonCallback's lambda parses the JSON into
 * SellWellResponse for getHotSellingList.
 */
package com.mirelor.cmyj.ui.activity.shopping.guess.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

import net.ralroren.base.utils.json.GsonUtil;

/**
 * 猜你喜欢列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class GuessPresenter extends ShoppingCartPresenter<GuessView> {

    private ShoppingListModel shoppingListModel;

    public GuessPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getGuessSkuList(String pageIndex, String pageSize) {
        shoppingListModel.getGuessSkuList(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new JsonCallback(this, "获取失败",
                json -> getView().getHotSellingList(GsonUtil.jsonToBean(json, SellWellResponse.class))));
    }
}
