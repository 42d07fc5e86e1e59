/*
 * Fetches product zone lists, packages, seckill items and the purchase history. Each public method
 * supplies a lambda that selects one ShoppingListServer endpoint with the caller's arguments. The
 * private request sends it through a new ShoppingListApi on BaseApi.BASE_URL. The caller's
 * callback is wrapped by statusObserver with the same fixed text 获取失败 for every endpoint, the
 * delete included.
 */
package com.mirelor.cmyj.ui.activity.shopping.api;

import android.content.Context;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.utils.LocationHelper;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.bus.db.User;

/**
 * 商品专区列表、套餐、常用清单的请求。失败时把服务器的提示交给 fail；
 * 会话失效(401)时交给 ObserverStatusCallback.onStatusError
 */
public class ShoppingListModel extends MvpBaseModel {

    /**
     * 列表按城市取：登录用户的城市，未登录用默认城市
     */
    public static String getCityId(Context context) {
        // A stored user with cityId "3" gives "3"; with no stored user, the LocationHelper default
        // city is used.
        User user = new UserShareModel().getUser();
        return user != null ? user.getCityId() : LocationHelper.getInstance(context).getDefaultCityId();
    }

    public void getPromotionList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        // The lambda captures the arguments and runs only when ShoppingListApi.request calls
        // of(server).
        request(server -> server.getPromotionList(cityId, page, pageSize), call);
    }

    public void getSkuList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getSkuList(cityId, page, pageSize), call);
    }

    public void getGoodFoodList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getGoodFoodList(cityId, page, pageSize), call);
    }

    public void getGuessSkuList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getGuessSkuList(cityId, page, pageSize), call);
    }

    public void getSelfSupportList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getSelfSupportList(cityId, page, pageSize), call);
    }

    public void getSelectListShopping(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getSelectListShopping(cityId, page, pageSize), call);
    }

    public void getTaskZoneList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getTaskZoneList(cityId, page, pageSize), call);
    }

    /**
     * This method and exclusiveItems put a banner or exclusive id in the path instead of sending a
     * city.
     */
    public void getBannerSkuList(String id, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getBannerSkuList(id, page, pageSize), call);
    }

    public void exclusiveItems(String id, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.exclusiveItems(id, page, pageSize), call);
    }

    /**
     * There is no paging here; an empty id asks for the city's current session.
     */
    public void getSeckillList(String cityId, String id, ObserverCallback<EncryptBean> call) {
        request(server -> server.getSeckillList(cityId, id), call);
    }

    public void getCombinationList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        request(server -> server.getCombinationList(cityId, page, pageSize), call);
    }

    public void findDetailsById(String id, ObserverCallback<EncryptBean> call) {
        request(server -> server.findDetailsById(id), call);
    }

    public void getPurchaseHistoryList(ObserverCallback<EncryptBean> call) {
        request(server -> server.getPurchaseHistoryList(), call);
    }

    /**
     * skuIds is one comma-separated string, e.g. "12,15" removes two items in one request.
     */
    public void deletePurchaseHistory(String skuIds, ObserverCallback<EncryptBean> call) {
        request(server -> server.deletePurchaseHistory(skuIds), call);
    }

    private void request(ShoppingListApi.Request request, ObserverCallback<EncryptBean> call) {
        // Every endpoint shares this path, so changing the fallback text or the observer wrapping
        // here changes all of them.
        ShoppingListApi.getInstance(BaseApi.BASE_URL).request(request, statusObserver("获取失败", call));
    }
}
