/*
 * Drives the product detail screen on top of the cart presenter. Regular and flash-sale details go
 * through JsonCallback and reach the view's getProductionDetail overload that matches the parsed
 * type. Related products and the cart list arrive as EncryptBean, are DES-decrypted, parsed with
 * GsonUtil and passed on; the cart list also refreshes CardUtils first. Product data comes through
 * DetailModel and the cart through the inherited carModel, and the cart request is skipped when
 * UserManager holds no user.
 */
package com.mirelor.cmyj.ui.activity.detail.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.api.DetailModel;
import com.mirelor.cmyj.ui.activity.detail.api.bean.MiaoProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.ProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.utils.DESUtil;

import java.util.List;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

public class ProductionDetailPresenter extends ShoppingCartPresenter<ProductionDetailView> {

    /**
     * Created once in the constructor and shared by the three product requests.
     */
    private DetailModel detailModel = null;

    public ProductionDetailPresenter(Context context) {
        super(context);
        detailModel = new DetailModel();
    }

    /**
     * 普通商品详情
     */
    public void getProductionDetail(String skuId) {
        // Parsing into ProductionDetailResponse makes Java pick the
        // getProductionDetail(ProductionDetailResponse) overload; the flash-sale call below picks
        // the other one by its parsed type.
        detailModel.getProductionDetail(skuId, new JsonCallback(this, "获取商品详情失败",
                json -> getView().getProductionDetail(GsonUtil.jsonToBean(json, ProductionDetailResponse.class))));
    }

    /**
     * 秒杀商品详情
     */
    public void getMiaoProductionDetail(String id) {
        detailModel.getMiaoProductionDetail(id, new JsonCallback(this, "获取商品详情失败",
                json -> getView().getProductionDetail(GsonUtil.jsonToBean(json, MiaoProductionDetailResponse.class))));
    }

    /**
     * 关联商品（推荐）
     */
    public void getSkuCorrelation(String skuId) {
        detailModel.getSkuCorrelation(skuId, new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                // The response can land after the screen has detached; returning early keeps a
                // null getView() from being dereferenced.
                if (getView() == null) {
                    return;
                }
                try {
                    String decrypt = DESUtil.decrypt(bean.getEncryptContent());
                    List<SkuCorrelationBean> list = GsonUtil.stringToArray(decrypt, SkuCorrelationBean[].class);
                    getView().getSkuCorrelation(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getSkuCorrelation(null);
                }
            }

            @Override
            public void fail(String msg) {
                if (getView() != null) {
                    getView().getSkuCorrelation(null);
                }
            }
        });
    }

    /**
     * 购物车列表（用于本商品已加购数量和角标）；未登录时不请求
     */
    public void getShoppingCarList() {
        // A null user means no one is logged in: the view is told and no cart request is sent.
        if (UserManager.getInstance().select() == null) {
            getView().notLoginStatus();
            return;
        }
        carModel.getShoppingCarList(new ObserverStatusCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                if (getView() == null) {
                    return;
                }
                try {
                    String decrypt = DESUtil.decrypt(bean.getEncryptContent());
                    ShoppingListResponse response = GsonUtil.jsonToBean(decrypt, ShoppingListResponse.class);
                    // CardUtils is only overwritten when the response carries order items; the
                    // view still receives the response either way.
                    if (response != null && response.getOrderItems() != null) {
                        CardUtils.setCardBean(response.getOrderItems());
                    }
                    getView().getShoppingCarList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
            }

            // Any status error code, whatever its value, ends the session on the view.
            @Override
            public void onStatusError(int code) {
                if (getView() != null) {
                    getView().onSessionFail();
                }
            }
        });
    }
}
