package com.mirelor.cmyj.ui.fragment.sort.api;

import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.model.EncryptBean;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.AbsObserver;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class SortModel extends MvpBaseModel {

    public void getCategorySkuList(String categoryId, String cityId, final ObserverCallback call) {
        AbsObserver<EncryptBean> observer = new AbsObserver<EncryptBean>() {
            @Override
            public void onNext(EncryptBean response) {
                if (null != response) {
                    call.success(response);
                } else {
                    call.fail("获取商品失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                call.fail("获取商品失败");
            }
        };
        SortApi.getInstance(BaseApi.BASE_URL).getCategorySkuList(categoryId, cityId, observer);
    }
}
