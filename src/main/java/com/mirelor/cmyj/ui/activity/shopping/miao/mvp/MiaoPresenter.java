package com.mirelor.cmyj.ui.activity.shopping.miao.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SeckillListResponse;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.framwork.mvpbase.presenter.impl.MvpBasePresenter;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 秒杀场次的商品
 */
public class MiaoPresenter extends MvpBasePresenter<MiaoView> {

    private ShoppingListModel shoppingListModel;

    public MiaoPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getSeckillList(String id) {
        shoppingListModel.getSeckillList(ShoppingListModel.getCityId(mContext), id, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean o) {
                if (getView() == null) {
                    return;
                }
                try {
                    String decrypt = DESUtil.decrypt(o.getEncryptContent());
                    getView().getSeckillList(GsonUtil.jsonToBean(decrypt, SeckillListResponse.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError("获取失败");
                }
            }

            @Override
            public void fail(String msg) {
                if (getView() != null) {
                    getView().getError(msg);
                }
            }
        });
    }
}
