package com.mirelor.cmyj.ui.activity.shopping.banner.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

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
        shoppingListModel.getBannerSkuList(id, pageIndex, pageSize, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean o) {
                if (getView() == null) {
                    return;
                }
                try {
                    String decrypt = DESUtil.decrypt(o.getEncryptContent());
                    getView().getHotSellingList(GsonUtil.jsonToBean(decrypt, SellWellResponse.class));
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
