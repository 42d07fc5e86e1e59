package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;

import java.util.List;

/**
 * 专区列表里的一个商品：单品/整件价格与单位、秒杀、库存；bundle、spikeItemId、carNum、bundleCarNum 由页面维护
 */
public class SellWellBean {

    // 实惠又好用的列表按 id 加购和进详情，按 skuId 对购物车；两者为同一商品 id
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
    private boolean bundle;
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
}
