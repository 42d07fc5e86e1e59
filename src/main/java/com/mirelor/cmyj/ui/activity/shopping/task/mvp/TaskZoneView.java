/*
 * Declares the callback that delivers one page of zone products, alongside the cart callbacks
 * inherited from ShoppingCartView.
 */
package com.mirelor.cmyj.ui.activity.shopping.task.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface TaskZoneView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse sellWellResponse);
}
