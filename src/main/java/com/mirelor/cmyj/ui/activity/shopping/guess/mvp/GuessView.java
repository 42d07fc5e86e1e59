/*
 * View contract that joins ShoppingCartView's cart callbacks with getHotSellingList, which a
 * presenter calls with a parsed SellWellResponse.
 */
package com.mirelor.cmyj.ui.activity.shopping.guess.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface GuessView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
