/*
 * Live room view contract: ShoppingCartView's callbacks plus one callback receiving the live
 * room's goods list.
 */
package com.mirelor.cmyj.ui.activity.lvb.mvp;

import com.mirelor.cmyj.ui.activity.detail.ShoppingCartView;
import com.mirelor.cmyj.ui.activity.lvb.api.bean.ZhiBoSkuListBean;

import java.util.List;

public interface LvbView extends ShoppingCartView {

    /**
     * 直播间的商品
     */
    void getLiveSkuList(List<ZhiBoSkuListBean> list);
}
