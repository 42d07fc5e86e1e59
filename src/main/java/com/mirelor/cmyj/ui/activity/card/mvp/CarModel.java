package com.mirelor.cmyj.ui.activity.card.mvp;

import android.text.TextUtils;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;
import com.mirelor.cmyj.ui.activity.card.api.CarApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ExceptionHandle;
import net.ralroren.base.utils.rxutils.ObserverCallback;
import net.ralroren.base.utils.rxutils.ObserverStatusCallback;

/**
 * 购物车的请求。失败时把服务器的提示交给 fail；会话失效(401)时交给 ObserverStatusCallback.onStatusError
 */
public class CarModel extends MvpBaseModel {

    private static final int SESSION_FAIL = 401;

    public void getShoppingCarList(ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).getShoppingCarList(observer("获取购物车失败", call));
    }

    public void addShoppingCard(String json, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).addShoppingCard(json, observer("添加购物车失败", call));
    }

    public void updateShoppingCard(long id, int quantity, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).updateShoppingCard(id, quantity, observer("更新失败", call));
    }

    public void deleteShoppingCard(String ids, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).deleteShoppingCard(ids, observer("删除失败", call));
    }

    public void submitOrder(String json, ObserverCallback call) {
        CarApi.getInstance(BaseApi.BASE_URL).submitOrder(json, observer("提交订单失败", call));
    }

    private AbsObserver<EncryptBean> observer(String failMsg, ObserverCallback call) {
        return new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if (null != response) {
                    call.success(response);
                } else {
                    call.fail(failMsg);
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
                    call.fail(TextUtils.isEmpty(throwable.message) ? failMsg : throwable.message);
                } else {
                    call.fail(failMsg);
                }
            }
        };
    }
}
