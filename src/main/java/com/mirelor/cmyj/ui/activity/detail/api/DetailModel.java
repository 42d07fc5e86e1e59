/*
 * Entry point for presenters: each method uses BaseApi.BASE_URL, wraps the callback with the
 * inherited observer helper and a failure message, then calls the matching DetailApi method.
 */
package com.mirelor.cmyj.ui.activity.detail.api;

import com.mirelor.cmyj.base.BaseApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

/**
 * 商品详情的请求；空结果或出错都交给 fail
 */
public class DetailModel extends MvpBaseModel {

    public void getProductionDetail(String skuId, final ObserverCallback call) {
        // The message passed here is what the callback receives when the detail request fails.
        DetailApi.getInstance(BaseApi.BASE_URL).getProductionDetail(skuId, observer("获取商品详情失败", call));
    }

    public void getMiaoProductionDetail(String id, final ObserverCallback call) {
        DetailApi.getInstance(BaseApi.BASE_URL).getMiaoProductionDetail(id, observer("获取商品详情失败", call));
    }

    public void getSkuCorrelation(String skuId, final ObserverCallback call) {
        // Related-SKU requests report their own failure message, separate from the detail
        // requests.
        DetailApi.getInstance(BaseApi.BASE_URL).getSkuCorrelation(skuId, observer("获取商品规格失败", call));
    }
}
