/*
 * Loads one flash-sale session for the current city. getSeckillList sends the city id from
 * ShoppingListModel.getCityId and the given session id to the model. The JsonCallback's success
 * lambda parses the JSON into a SeckillListResponse and passes it to the view.
 */
package com.mirelor.cmyj.ui.activity.shopping.miao.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SeckillListResponse;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;

/**
 * 秒杀场次的商品
 */
public class MiaoPresenter extends MvpBasePresenter<MiaoView> {

    private ShoppingListModel shoppingListModel;

    public MiaoPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    /**
     * The id is passed as given, so MiaoActivity's empty id goes out as "" until a response fills
     * it in.
     */
    public void getSeckillList(String id) {
        shoppingListModel.getSeckillList(ShoppingListModel.getCityId(mContext), id, new JsonCallback(this, "获取失败",
                json -> getView().getSeckillList(GsonUtil.jsonToBean(json, SeckillListResponse.class))));
    }
}
