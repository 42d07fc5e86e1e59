/*
 * Extends the cart view with the purchase-history list and a callback fired after a successful
 * delete.
 */
package com.mirelor.cmyj.ui.activity.often.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;

import java.util.List;

public interface OftenUserView extends ShoppingCartView {
    void getPurchaseHistoryList(List<SkuListBean> skuListBeanList);

    void deleteSuccess();
}
