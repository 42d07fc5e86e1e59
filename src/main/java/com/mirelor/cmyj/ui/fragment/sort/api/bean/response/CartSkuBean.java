/*
 * Adds cart state held by the page on top of SkuSaleBean: the chosen spec, its seckill id, and the
 * cart counts for single and bundle. clearCartNum zeroes every one of these counts in one place,
 * so a sync only has to write the items the cart still holds.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

/**
 * 列表里可加购的商品；bundle（当前选整件）、spikeItemId（当前规格的秒杀项，-1 为非秒杀）、
 * carNum/bundleCarNum（购物车里单品/整件的数量）由页面维护
 */
public class CartSkuBean extends SkuSaleBean {

    private boolean bundle;
    /**
     * The initializer runs for instances built in code, so rows created that way start with no
     * seckill.
     */
    private int spikeItemId = -1;
    private int carNum;
    private int bundleCarNum;

    public boolean isBundle() {
        return bundle;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    public int getSpikeItemId() {
        return spikeItemId;
    }

    public void setSpikeItemId(int spikeItemId) {
        this.spikeItemId = spikeItemId;
    }

    public int getCarNum() {
        return carNum;
    }

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public int getBundleCarNum() {
        return bundleCarNum;
    }

    public void setBundleCarNum(int bundleCarNum) {
        this.bundleCarNum = bundleCarNum;
    }

    /**
     * 清空购物车数量（单品、整件及两个秒杀项），购物车重新同步前调用
     */
    public void clearCartNum() {
        carNum = 0;
        bundleCarNum = 0;
        // Either spike item may be null, so each one is checked before its count is zeroed.
        if (getBundleSpikeItem() != null) {
            getBundleSpikeItem().setCartNum(0);
        }
        if (getSingleSpikeItem() != null) {
            getSingleSpikeItem().setCartNum(0);
        }
    }
}
