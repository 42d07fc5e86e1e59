/*
 * View contract that adds getHotSellingList, which takes NewShoppingPresenter's parsed
 * SellWellResponse, to the cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.newShopping.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface NewShoppingView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
