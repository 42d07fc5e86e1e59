/*
 * View contract for the special-offer list: ShoppingCartView's cart callbacks plus
 * getHotSellingList for each loaded page.
 */
package com.mirelor.cmyj.ui.activity.shopping.SpecialOffer.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface SpecialOfferView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
