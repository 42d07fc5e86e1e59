/*
 * View contract that adds getHotSellingList, for ZhuanPresenter's parsed SellWellResponse, to the
 * cart callbacks.
 */
package com.mirelor.cmyj.ui.activity.shopping.zhuan.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellResponse;

public interface ZhuanView extends ShoppingCartView {
    void getHotSellingList(SellWellResponse response);
}
