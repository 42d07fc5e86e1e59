/*
 * Adds a nullable Integer sku id to the inherited cart item fields; the getter returns null when
 * no id was set.
 */
package com.mirelor.cmyj.ui.fragment.home.api.bean.response;

import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.CartSkuBean;

/**
 * 猜你喜欢的商品：单品/包装的价格与在售状态、秒杀项、库存；bundle 为当前选的是包装，
 * spikeItemId 为当前规格的秒杀项 id（-1 为非秒杀），carNum/bundleCarNum 为购物车里的数量
 */
public class GuessSkuListBean extends CartSkuBean {
    private Integer skuId;

    public Integer getSkuId() {
        return skuId;
    }
}
