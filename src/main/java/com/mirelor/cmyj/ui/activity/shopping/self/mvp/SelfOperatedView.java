/*
 * View contract that adds getHotSellingList, for SelfOperatedPresenter's parsed SellWellResponse,
 * to the cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.self.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface SelfOperatedView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
