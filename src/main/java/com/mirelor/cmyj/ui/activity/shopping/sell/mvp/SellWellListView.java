/*
 * View contract that adds getHotSellingList, for SellWellPresenter's parsed SellWellResponse, to
 * the cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.sell.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface SellWellListView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
