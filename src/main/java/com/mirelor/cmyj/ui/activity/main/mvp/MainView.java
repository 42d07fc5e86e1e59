/*
 * Callback contract the main screen's view implements so its presenter can deliver the shopping
 * cart list and the latest version info.
 */
package com.mirelor.cmyj.ui.activity.main.mvp;

import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.user.api.bean.response.VersionBean;

import net.ralroren.base.framwork.mvpbase.view.MvpView;

public interface MainView extends MvpView {

    /**
     * 购物车列表（用于购物车数量）
     */
    void getShoppingCarList(ShoppingListResponse response);

    /**
     * 最新版本
     */
    void getVersion(VersionBean bean);
}
