package com.mirelor.cmyj.ui.activity.shopping.select.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 严选列表（分页），加入购物车由 ShoppingCartPresenter 完成
 */
public class SelectShoppingPresenter extends ShoppingCartPresenter<SelectShoppingView> {

    private ShoppingListModel shoppingListModel;

    public SelectShoppingPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getSelectListShopping(String pageIndex, String pageSize) {
        shoppingListModel.getSelectListShopping(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new ObserverCallback<EncryptBean>() {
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
