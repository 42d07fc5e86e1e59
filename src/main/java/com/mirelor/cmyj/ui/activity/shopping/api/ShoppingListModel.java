package com.mirelor.cmyj.ui.activity.shopping.api;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.utils.LocationHelper;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;
import net.ralroren.bus.db.User;

/**
 * 商品专区列表、套餐、常用清单的请求。失败时把服务器的提示交给 fail；
 * 会话失效(401)时交给 ObserverStatusCallback.onStatusError
 */
public class ShoppingListModel extends MvpBaseModel {

    private static final int SESSION_FAIL = 401;

    /**
     * 列表按城市取：登录用户的城市，未登录用默认城市
     */
    public static String getCityId(Context context) {
        User user = new UserShareModel().getUser();
        return user != null ? user.getCityId() : LocationHelper.getInstance(context).getDefaultCityId();
    }

    private ShoppingListApi api() {
        return ShoppingListApi.getInstance(BaseApi.BASE_URL);
    }

    public void getPromotionList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getPromotionList(observer(call), cityId, page, pageSize);
    }

    public void getSkuList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getSkuList(observer(call), cityId, page, pageSize);
    }

    public void getGoodFoodList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getGoodFoodList(observer(call), cityId, page, pageSize);
    }

    public void getGuessSkuList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getGuessSkuList(observer(call), cityId, page, pageSize);
    }

    public void getSelfSupportList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getSelfSupportList(observer(call), cityId, page, pageSize);
    }

    public void getSelectListShopping(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getSelectListShopping(observer(call), cityId, page, pageSize);
    }

    public void getTaskZoneList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getTaskZoneList(observer(call), cityId, page, pageSize);
    }

    public void getBannerSkuList(String id, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getBannerSkuList(observer(call), id, page, pageSize);
    }

    public void exclusiveItems(String id, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().exclusiveItems(observer(call), id, page, pageSize);
    }

    public void getSeckillList(String cityId, String id, ObserverCallback<EncryptBean> call) {
        api().getSeckillList(observer(call), cityId, id);
    }

    public void getCombinationList(String cityId, String page, String pageSize, ObserverCallback<EncryptBean> call) {
        api().getCombinationList(observer(call), cityId, page, pageSize);
    }

    public void findDetailsById(String id, ObserverCallback<EncryptBean> call) {
        api().findDetailsById(observer(call), id);
    }

    public void getPurchaseHistoryList(ObserverCallback<EncryptBean> call) {
        api().getPurchaseHistoryList(observer(call));
    }

    public void deletePurchaseHistory(String skuIds, ObserverCallback<EncryptBean> call) {
        api().deletePurchaseHistory(observer(call), skuIds);
    }

    private AbsObserver<EncryptBean> observer(ObserverCallback<EncryptBean> call) {
        return new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if (null != response) {
                    call.success(response);
                } else {
                    call.fail("获取失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ExceptionHandle.ResponeThrowable) {
                    ExceptionHandle.ResponeThrowable throwable = (ExceptionHandle.ResponeThrowable) e;
                    if (throwable.code == SESSION_FAIL && call instanceof ObserverStatusCallback) {
                        ((ObserverStatusCallback) call).onStatusError(SESSION_FAIL);
                        return;
                    }
                    call.fail(TextUtils.isEmpty(throwable.message) ? "获取失败" : throwable.message);
                } else {
                    call.fail("获取失败");
                }
            }
        };
    }
}
