/*
 * Fetches each home section for the current city and hands the parsed result to the matching
 * HomeView method. Every request goes through callback, which drops results once the view is
 * detached, decrypts the payload with DESUtil and runs that section's parser. Exceptions from
 * decryption, parsing or the view call are printed, and network failures are only logged, so a
 * failed section keeps what it showed. The city comes from the stored user, otherwise from
 * LocationHelper's default. The cart list request is skipped when no user is stored, and it caches
 * order items in CardUtils before the view sees them.
 */
package com.mirelor.cmyj.ui.fragment.home.mvp;

import android.content.Context;

import com.mirelor.cmyj.base.mvp.JsonCallback;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.mvp.ShoppingCartPresenter;
import com.mirelor.cmyj.ui.fragment.home.api.HomeModel;
import com.mirelor.cmyj.ui.fragment.home.api.bean.Advertise;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.GuessSkuListBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.HeadTitleResponse;
import com.mirelor.cmyj.ui.fragment.home.api.bean.response.SecKillDetailListResponse;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.PromotionListSkuResponse;
import com.mirelor.cmyj.utils.DESUtil;
import com.mirelor.cmyj.utils.LocationHelper;

import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

/**
 * 首页各块的数据；城市取登录用户的，未登录用定位的默认城市
 */
public class HomePresenter extends ShoppingCartPresenter<HomeView> {

    private HomeModel homeModel = null;
    private UserShareModel userShareModel = null;
    private LocationHelper locationHelper;

    public HomePresenter(Context context) {
        super(context);
        homeModel = new HomeModel();
        userShareModel = new UserShareModel();
        locationHelper = LocationHelper.getInstance(context);
    }

    /**
     * Looked up on each request, so a login or logout applies to the next load without recreating
     * the presenter.
     */
    private String getCityId() {
        User user = userShareModel.getUser();
        return user != null ? user.getCityId() : locationHelper.getDefaultCityId();
    }

    /**
     * Array payloads are parsed with stringToArray and single objects with jsonToBean; banners
     * expect a JSON array of Advertise.
     */
    public void getBanner() {
        homeModel.getBanner(getCityId(), callback(json ->
                getView().getBanner(GsonUtil.stringToArray(json, Advertise[].class))));
    }

    public void getSecKillDetailList() {
        homeModel.getSecKillDetailList(getCityId(), callback(json ->
                getView().getSecKillDetailList(GsonUtil.stringToArray(json, SecKillDetailListResponse[].class))));
    }

    public void getViceBanner() {
        homeModel.getViceBanner(getCityId(), callback(json ->
                getView().getViceBanner(GsonUtil.stringToArray(json, PromotionListSkuResponse[].class))));
    }

    public void getFlashSaleSummary() {
        homeModel.getFlashSaleSummary(getCityId(), callback(json ->
                getView().getFlashSaleSummary(GsonUtil.jsonToBean(json, PromotionListSkuResponse.class))));
    }

    public void getExclusive() {
        homeModel.geuCusexclusive(getCityId(), callback(json ->
                getView().getExclusive(GsonUtil.jsonToBean(json, PromotionListSkuResponse.class))));
    }

    /**
     * The page size travels as a string; the home page passes 20.
     */
    public void getGuessSkuList(int pageSize) {
        homeModel.getGuessSkuList(getCityId(), String.valueOf(pageSize), callback(json ->
                getView().getGuessSkuList(GsonUtil.stringToArray(json, GuessSkuListBean[].class))));
    }

    public void getHeadList() {
        homeModel.getHeadList(getCityId(), callback(json ->
                getView().getHeadList(GsonUtil.stringToArray(json, HeadTitleResponse[].class))));
    }

    /**
     * 购物车列表，未登录时不请求
     */
    public void getShoppingCarList() {
        // No stored user means no request at all, so the view's getShoppingCarList is not called
        // and the shown counts stay as they were.
        if (userShareModel.getUser() == null) {
            return;
        }
        carModel.getShoppingCarList(callback(json -> {
            ShoppingListResponse response = GsonUtil.jsonToBean(json, ShoppingListResponse.class);
            // Order items go into CardUtils only when present, but the view still receives the
            // response, even a null one.
            if (response != null && response.getOrderItems() != null) {
                CardUtils.setCardBean(response.getOrderItems());
            }
            getView().getShoppingCarList(response);
        }));
    }

    /**
     * 解密后交给 handler；页面已关闭或解析失败时不处理，失败只记日志（各块保持原样）
     */
    private ObserverCallback<EncryptBean> callback(JsonCallback.JsonHandler handler) {
        return new ObserverCallback<EncryptBean>() {
            @Override
            public void success(EncryptBean bean) {
                // Results for a fragment that is already detached are dropped before decryption.
                if (getView() == null) {
                    return;
                }
                try {
                    // One try covers decryption, parsing and the view call, so an exception in any
                    // of them is printed and the remaining steps are skipped.
                    handler.handle(DESUtil.decrypt(bean.getEncryptContent()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String msg) {
                // Failures are only logged: getError is not called, so the user sees no message
                // and every section keeps its old content.
                MyLog.e("首页数据获取失败 " + msg);
            }
        };
    }
}
