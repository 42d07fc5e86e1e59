/*
 * View contract for the banner product list: cart callbacks from ShoppingCartView plus one page
 * per getHotSellingList call.
 */
package com.mirelor.cmyj.ui.activity.shopping.banner.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface BannerListView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
