/*
 * Callbacks the detail presenter drives, on top of the cart callbacks of ShoppingCartView such as
 * addCartSuccess and onSessionFail. The two getProductionDetail overloads separate regular and
 * flash-sale detail by the parsed response type.
 */
package com.mirelor.cmyj.ui.activity.detail.mvp;

import com.mirelor.cmyj.ui.activity.card.api.bean.OrderItemBean;
import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.detail.api.bean.MiaoProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.ProductionDetailResponse;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;

import java.util.List;

public interface ProductionDetailView extends ShoppingCartView {

    void getProductionDetail(ProductionDetailResponse response);

    void getProductionDetail(MiaoProductionDetailResponse response);

    /**
     * Receives null when the request fails or its content can't be decrypted or parsed.
     */
    void getSkuCorrelation(List<SkuCorrelationBean> response);

    void getShoppingCarList(ShoppingListResponse response);

    void updateCartSuccess(int response, List<OrderItemBean> success);

    void updateCartFail();

    void deleteSuccess();

    /**
     * Called instead of a cart request when no user is logged in.
     */
    void notLoginStatus();

    void purchaseHistorySuccess();

    void getPurchaseHistoryList(List<SkuListBean> response);
}
