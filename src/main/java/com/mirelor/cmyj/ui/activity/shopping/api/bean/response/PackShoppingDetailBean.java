/*
 * One product inside a package, holding a single-item set and a bundle set, each with a count,
 * unit and sale price. combinationFlag picks the set: 1 means the single fields apply, and any
 * other value, e.g. 0 or 2, means the bundle fields. mediaUrls is null when the JSON omits it.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import java.util.List;

/**
 * 套餐里的一个商品；combinationFlag 为 1 时按单品计，否则按整件
 */
public class PackShoppingDetailBean {

    private String productName;
    private List<String> mediaUrls;
    private int combinationFlag;
    private int singleCount;
    private String singleUnit;
    private double singleSalePrice;
    private int bundleCount;
    private String bundleUnit;
    private double bundleSalePrice;

    public String getProductName() {
        return productName;
    }

    public List<String> getMediaUrls() {
        return mediaUrls;
    }

    public int getCombinationFlag() {
        return combinationFlag;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public String getSingleUnit() {
        return singleUnit;
    }

    public double getSingleSalePrice() {
        return singleSalePrice;
    }

    public int getBundleCount() {
        return bundleCount;
    }

    public String getBundleUnit() {
        return bundleUnit;
    }

    public double getBundleSalePrice() {
        return bundleSalePrice;
    }
}
