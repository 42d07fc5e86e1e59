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
    private Integer num;
    private Integer takeNum;
    private Integer perMaxNum;
    private int cusNum;
    private int cartNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MiaoSkuBean getSku() {
        return sku;
    }

    public void setSku(MiaoSkuBean sku) {
        this.sku = sku;
    }

    public boolean isBundle() {
        return bundle;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getTakeNum() {
        return takeNum;
    }

    public void setTakeNum(Integer takeNum) {
        this.takeNum = takeNum;
    }

    public Integer getPerMaxNum() {
        return perMaxNum;
    }

    public void setPerMaxNum(Integer perMaxNum) {
        this.perMaxNum = perMaxNum;
    }

    public int getCusNum() {
        return cusNum;
    }

    public void setCusNum(int cusNum) {
        this.cusNum = cusNum;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }
}
