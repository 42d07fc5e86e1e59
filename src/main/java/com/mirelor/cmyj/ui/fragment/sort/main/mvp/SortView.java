/*
 * Callbacks that SortPresenter invokes on the category screen, each with parsed data. SortFragment
 * treats a null list or reply as empty. Extending ShoppingCartView adds the cart callbacks that
 * interface declares.
 */
package com.mirelor.cmyj.ui.fragment.sort.main.mvp;

import com.mirelor.cmyj.ui.activity.card.api.bean.ShoppingListResponse;
import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.detail.api.bean.SkuCorrelationBean;
import com.mirelor.cmyj.ui.fragment.home.api.bean.CommonCategoryBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuListBean;

import java.util.List;

public interface SortView extends ShoppingCartView {

    //分类列表
    void getCategoryList(List<CommonCategoryBean> list);

    //分类下的商品
    void getSkuList(List<SkuListBean> list);

    //某商品的更多规格
    void getSkuSpecification(List<SkuCorrelationBean> list);

    //购物车（同步已加购数量）
    void getShoppingCarList(ShoppingListResponse response);
}
