/*
 * View contract for PackPresenter: a paged package list and the details of a single package, plus
 * the inherited cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.pack.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingDetailResponse;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.PackShoppingResponse;

public interface PackView extends ShoppingCartView {
    void getHotSellingList(PackShoppingResponse response);

    void findDetailsById(PackShoppingDetailResponse response);
}
