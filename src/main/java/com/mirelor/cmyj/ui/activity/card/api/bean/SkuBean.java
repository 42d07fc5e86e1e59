/*
 * The product of a cart row; its id becomes the skuId of coupon requests, and only the first of
 * picUrls is displayed.
 */
package com.mirelor.cmyj.ui.activity.card.api.bean;

import java.util.List;

/**
 * 购物车行上的商品：id、名称、图片
 */
public class SkuBean {

    private Long id;
    private String productName;
    private List<String> picUrls;

    public Long getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }
}
