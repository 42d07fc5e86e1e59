package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

import java.util.List;

/**
 * 分类/常用清单里的一个商品；bundle、singeSpike、spikeItemId、select、购物车数由页面维护
 */
public class SkuListBean {

    private Long id;
    private Long skuId;
    private String productName;
    private List<String> picUrls;
    private boolean singleAvailable;
    private boolean packageAvailable;
    private boolean singleInSale;
    private boolean packageInSale;
    private double singleSalePrice;
    private double packageSalePrice;
    private String singleUnit;
    private String packageUnit;
    private BundleSpikeItem singleSpikeItem;
    private BundleSpikeItem bundleSpikeItem;
    private InventoryProductInfo inventoryProductInfo;
    private int correlativeCount;
    private boolean bottom;
    private boolean bundle;
    private boolean singeSpike;
    private boolean select;
    private int spikeItemId = -1;
    private int carNum;
    private int bundleCarNum;

    public Long getId() {
        return id;
    }

    public Long getSkuId() {
        return skuId;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public boolean isSingleAvailable() {
        return singleAvailable;
    }

    public boolean isPackageAvailable() {
        return packageAvailable;
    }

    public boolean isSingleInSale() {
        return singleInSale;
    }

    public boolean isPackageInSale() {
        return packageInSale;
    }

    public double getSingleSalePrice() {
        return singleSalePrice;
    }

    public double getPackageSalePrice() {
        return packageSalePrice;
    }

    public String getSingleUnit() {
        return singleUnit;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    public BundleSpikeItem getSingleSpikeItem() {
        return singleSpikeItem;
    }

    public BundleSpikeItem getBundleSpikeItem() {
        return bundleSpikeItem;
    }

    public InventoryProductInfo getInventoryProductInfo() {
        return inventoryProductInfo;
    }

    public int getCorrelativeCount() {
        return correlativeCount;
    }

    public boolean isBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public boolean isBundle() {
        return bundle;
    }

    public void setBundle(boolean bundle) {
        this.bundle = bundle;
    }

    public boolean isSingeSpike() {
        return singeSpike;
    }

    public void setSingeSpike(boolean singeSpike) {
        this.singeSpike = singeSpike;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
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
}
