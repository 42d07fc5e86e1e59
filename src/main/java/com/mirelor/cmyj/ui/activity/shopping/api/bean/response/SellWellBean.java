/*
 * A list product that adds id and skuId to the cart fields inherited from CartSkuBean.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.CartSkuBean;

/**
 * 专区列表里的一个商品：单品/整件价格与单位、秒杀、库存；bundle、spikeItemId、carNum、bundleCarNum 由页面维护
 */
public class SellWellBean extends CartSkuBean {

    // 实惠又好用的列表按 id 加购和进详情，按 skuId 对购物车；两者为同一商品 id
    private Long id;
    private Long skuId;

    /**
     * These are Long wrappers, so a missing id returns null and unboxing it would throw.
     */
    public Long getId() {
        return id;
    }

    public Long getSkuId() {
        return skuId;
    }
}
