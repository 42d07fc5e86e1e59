package com.mirelor.cmyj.ui.activity.shopping.pack.mvp;

import android.content.Context;

import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.activity.shopping.api.ShoppingListModel;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingDetailResponse;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingResponse;
import com.mirelor.cmyj.utils.DESUtil;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 超值套餐：套餐列表（分页）和套餐详情，加入购物车由 ShoppingCartPresenter 完成
 */
public class PackPresenter extends ShoppingCartPresenter<PackView> {

    private ShoppingListModel shoppingListModel;

    public PackPresenter(Context context) {
        super(context);
        shoppingListModel = new ShoppingListModel();
    }

    public void getSelfSupportList(String pageIndex, String pageSize) {
        shoppingListModel.getCombinationList(ShoppingListModel.getCityId(mContext), pageIndex, pageSize, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean o) {
                if (getView() == null) {
                    return;
                }
                try {
                    String decrypt = DESUtil.decrypt(o.getEncryptContent());
                    getView().getHotSellingList(GsonUtil.jsonToBean(decrypt, PackShoppingResponse.class));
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

    public void findDetailsById(String id) {
        shoppingListModel.findDetailsById(id, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean o) {
                if (getView() == null) {
                    return;
                }
                try {
                    String decrypt = DESUtil.decrypt(o.getEncryptContent());
                    getView().findDetailsById(GsonUtil.jsonToBean(decrypt, PackShoppingDetailResponse.class));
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
