/*
 * Spike item detail values with getters only, except cartNum, which is the one value the app can
 * change after parsing, such as after a cart update. Primitive fields default to 0 or false when
 * absent from the data.
 */
package com.mirelor.cmyj.ui.activity.detail.api.bean;

/**
 * 秒杀商品详情：id 为秒杀项 id，num/takeNum 为秒杀总量与已抢量，perMaxNum 为每人限购（空为不限），
 * cusNum 为本账户已购，cartNum 为购物车里的秒杀数量
 */
public class MiaoProductionDetailResponse {
    private int id;
    private MiaoSkuBean sku;
    private boolean bundle;
    private String unit;
    private double price;
    private double originalPrice;
    /**
     * The Integer fields stay null when absent, which keeps a missing value distinct from 0.
     */
    private Integer num;
    private Integer takeNum;
    private Integer perMaxNum;
    private int cusNum;
    private int cartNum;

    public int getId() {
        return id;
    }

    public MiaoSkuBean getSku() {
        return sku;
    }

    public boolean isBundle() {
        return bundle;
    }

    public String getUnit() {
        return unit;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public Integer getNum() {
        return num;
    }

    public Integer getTakeNum() {
        return takeNum;
    }

    public Integer getPerMaxNum() {
        return perMaxNum;
    }

    public int getCusNum() {
        return cusNum;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }
}
