/*
 * Model for category products. Each call builds a SortApi at BaseApi.BASE_URL and wraps the
 * callback with the inherited observer, passing it a fixed failure text.
 */
package com.mirelor.cmyj.ui.fragment.sort.api;

import com.mirelor.cmyj.base.BaseApi;

import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.rxutils.ObserverCallback;

public class SortModel extends MvpBaseModel {

    public void getCategorySkuList(String categoryId, String cityId, final ObserverCallback call) {
        SortApi.getInstance(BaseApi.BASE_URL).getCategorySkuList(categoryId, cityId, observer("获取商品失败", call));
    }
}
