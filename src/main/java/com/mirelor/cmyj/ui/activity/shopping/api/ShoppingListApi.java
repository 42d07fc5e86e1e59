package com.mirelor.cmyj.ui.activity.shopping.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import io.reactivex.Observable;

import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.RxJavaUtils;

public class ShoppingListApi extends BaseApi {

    private ShoppingListServer server = null;

    public ShoppingListApi(String baseUrl) {
        super(baseUrl);
        server = retrofit.create(ShoppingListServer.class);
    }

    public static ShoppingListApi getInstance(String baseUrl) {
        return new ShoppingListApi(baseUrl);
    }

    public void getPromotionList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getPromotionList(cityId, page, pageSize), observer);
    }

    public void getSkuList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getSkuList(cityId, page, pageSize), observer);
    }

    public void getGoodFoodList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getGoodFoodList(cityId, page, pageSize), observer);
    }

    public void getGuessSkuList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getGuessSkuList(cityId, page, pageSize), observer);
    }

    public void getSelfSupportList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getSelfSupportList(cityId, page, pageSize), observer);
    }

    public void getSelectListShopping(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getSelectListShopping(cityId, page, pageSize), observer);
    }

    public void getTaskZoneList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getTaskZoneList(cityId, page, pageSize), observer);
    }

    public void getBannerSkuList(AbsObserver observer, String id, String page, String pageSize) {
        subscribe(server.getBannerSkuList(id, page, pageSize), observer);
    }

    public void exclusiveItems(AbsObserver observer, String id, String page, String pageSize) {
        subscribe(server.exclusiveItems(id, page, pageSize), observer);
    }

    public void getSeckillList(AbsObserver observer, String cityId, String id) {
        subscribe(server.getSeckillList(cityId, id), observer);
    }

    public void getCombinationList(AbsObserver observer, String cityId, String page, String pageSize) {
        subscribe(server.getCombinationList(cityId, page, pageSize), observer);
    }

    public void findDetailsById(AbsObserver observer, String id) {
        subscribe(server.findDetailsById(id), observer);
    }

    public void getPurchaseHistoryList(AbsObserver observer) {
        subscribe(server.getPurchaseHistoryList(), observer);
    }

    public void deletePurchaseHistory(AbsObserver observer, String skuIds) {
        subscribe(server.deletePurchaseHistory(skuIds), observer);
    }

    private void subscribe(Observable<EncryptBean> observable, AbsObserver observer) {
        RxJavaUtils.getInstense().toSubscribeOriginal(observable, observer);
    }
}
