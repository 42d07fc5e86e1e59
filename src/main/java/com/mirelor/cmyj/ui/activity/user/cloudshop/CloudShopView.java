/*
 * Callbacks a cloud-shop screen receives from CloudShopPresenter: the supplier list, the bind
 * status and bind success.
 */
package com.mirelor.cmyj.ui.activity.user.cloudshop;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.CityListBean;

import java.util.List;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface CloudShopView extends MvpView {
    void onCloudShopList(List<CityListBean> mCloudShopList);

    void onCloudShopBindStatus(CloudShopBean mCloudShopBean);

    void onCloudShopBindSuccess();
}
