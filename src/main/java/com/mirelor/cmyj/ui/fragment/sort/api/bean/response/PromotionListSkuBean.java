/*
 * One product row in a promotion block. It adds a skuId, market prices and a _flag marker to the
 * cart and sale fields it inherits. The int constructor makes a marker row rather than a product.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

/**
 * 促销/专区块里的一个商品（首页副横幅、专区块）
 */
public class PromotionListSkuBean extends CartSkuBean {

    private Long skuId;
    private double singleMarketPrice;
    private double packageMarketPrice;
    //1 为列表末尾的“查看更多”
    private int _flag;

    /**
     * Normal product rows use this constructor and keep _flag at 0.
     */
    public PromotionListSkuBean() {
    }

    /**
     * _flag 为 1 的行是列表末尾的“查看更多”
     */
    public PromotionListSkuBean(int _flag) {
        this._flag = _flag;
    }

    public int get_flag() {
        return _flag;
    }

    public Long getSkuId() {
        return skuId;
    }

    public double getSingleMarketPrice() {
        return singleMarketPrice;
    }

    public double getPackageMarketPrice() {
        return packageMarketPrice;
    }
}
