/*
 * Stock remainders are kept as boxed Integers, so a missing count stays null instead of becoming
 * 0. Callers must null-check before comparing, as SkuSaleBean.isSingleBuyable does. Only the two
 * counts are writable.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

/**
 * 商品库存：单品和整件的余量与单位
 */
public class InventoryProductInfo {

    private Integer balNum;
    private String unit;
    private Integer bundleBalNum;
    private String bundleUnit;

    public Integer getBalNum() {
        return balNum;
    }

    public void setBalNum(Integer balNum) {
        this.balNum = balNum;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getBundleBalNum() {
        return bundleBalNum;
    }

    public void setBundleBalNum(Integer bundleBalNum) {
        this.bundleBalNum = bundleBalNum;
    }

    public String getBundleUnit() {
        return bundleUnit;
    }
}
