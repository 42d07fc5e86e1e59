/*
 * View contract that adds getHotSellingList, which takes SelectShoppingPresenter's parsed
 * SellWellResponse, to the cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.select.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface SelectShoppingView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
