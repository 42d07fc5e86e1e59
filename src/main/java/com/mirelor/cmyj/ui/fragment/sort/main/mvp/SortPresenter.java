/*
 * Fetches categories, category products, spec variants and the cart for SortView through three
 * models and the inherited carModel. Every request goes through callback(), which decrypts the
 * EncryptBean content with DESUtil and passes the JSON to a handler. The handler parses it with
 * GsonUtil and calls the view. Request failures and decrypt or parse errors both reach the view as
 * one fixed failure text. The city id comes from the stored user, or the location default when no
 * one is logged in.
 */
package com.mirelor.cmyj.ui.fragment.sort.main.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.api.DetailModel;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.fragment.home.api.HomeModel;
import com.mirelor.cmyj.ui.fragment.home.api.bean.CommonCategoryBean;
import com.mirelor.cmyj.ui.fragment.sort.api.SortModel;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

/**
 * 分类页：分类列表、分类商品、更多规格、加入购物车
 */
public class SortPresenter extends ShoppingCartPresenter<SortView> {

    private HomeModel homeModel = null;
    private SortModel sortModel = null;
    private DetailModel detailModel = null;
    private UserShareModel userShareModel = null;
    private LocationHelper locationHelper;

    public SortPresenter(Context context) {
        super(context);
        homeModel = new HomeModel();
        sortModel = new SortModel();
        detailModel = new DetailModel();
        userShareModel = new UserShareModel();
        locationHelper = LocationHelper.getInstance(context);
    }

    /**
     * A logged-in user's city wins; with no user, LocationHelper's default city is used.
     */
    private String getCityId() {
        User user = userShareModel.getUser();
        return user != null ? user.getCityId() : locationHelper.getDefaultCityId();
    }

    public void getCategoryList() {
        homeModel.getCommonCategoryList(getCityId(), callback(json ->
                getView().getCategoryList(GsonUtil.stringToArray(json, CommonCategoryBean[].class)), "获取分类失败"));
    }

    public void getSkuList(long categoryId) {
        sortModel.getCategorySkuList(String.valueOf(categoryId), getCityId(), callback(json ->
                getView().getSkuList(GsonUtil.stringToArray(json, SkuListBean[].class)), "获取商品失败"));
    }

    /**
     * 更多规格
     */
    public void getSkuSpecification(String skuId) {
        detailModel.getSkuCorrelation(skuId, callback(json ->
                getView().getSkuSpecification(GsonUtil.stringToArray(json, SkuCorrelationBean[].class)), "获取商品规格失败"));
    }

    /**
     * 购物车列表，未登录时不请求
     */
    public void getShoppingCarList() {
        // With no user, no request is made and the view gets no callback.
        if (userShareModel.getUser() == null) {
            return;
        }
        carModel.getShoppingCarList(callback(json -> {
            ShoppingListResponse response = GsonUtil.jsonToBean(json, ShoppingListResponse.class);
            if (response != null && response.getOrderItems() != null) {
                // The order items are stored in CardUtils before the view is told about them.
                CardUtils.setCardBean(response.getOrderItems());
            }
            getView().getShoppingCarList(response);
        }, "获取购物车失败"));
    }

    private ObserverCallback<EncryptBean> callback(JsonCallback.JsonHandler handler, String failMsg) {
        return new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                // The view may be detached by the time the reply arrives; the result is then
                // dropped.
                if (getView() == null) {
                    return;
                }
                try {
                    // Decryption, parsing and the view call all sit inside the try, so an
                    // exception from any of them becomes the failure text.
                    handler.handle(DESUtil.decrypt(bean.getEncryptContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().getError(failMsg);
                }
            }

            @Override
            public void fail(String msg) {
                // Failure is reported only while a view is attached.
                if (getView() != null) {
                    getView().getError(failMsg);
                }
            }
        };
    }
}
