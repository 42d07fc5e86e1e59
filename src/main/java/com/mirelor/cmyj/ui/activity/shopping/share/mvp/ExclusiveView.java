/*
 * View contract that adds getHotSellingList, for ZhuanSharePresenter's parsed SellWellResponse, to
 * the cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.share.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface ExclusiveView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
