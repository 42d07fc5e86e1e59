package com.mirelor.cmyj.ui.activity.detail.api.bean;

import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;

import java.util.List;

/**
 * 普通商品详情：单品/包装两种规格的价格与库存，图片、视频、属性
 */
public class ProductionDetailResponse {
    private Long id;
    private String productName;
    private List<String> picUrls;
    private List<String> picWaterMarkUrls;
    private List<String> detailPicUrls;
    private List<String> videoUrls;
    private String specification;
    private String shelfLife;
    private String description;
    private AttributionMap attributionMap;
    private boolean singleAvailable;
    private boolean singleInSale;
    private double singleSalePrice;
    private double singleMarketPrice;
    private String singleUnit;
    private boolean packageAvailable;
    private boolean packageInSale;
    private double packageSalePrice;
    private double packageMarketPrice;
    private String packageUnit;
    private BundleSpikeItem bundleSpikeItem;
    private BundleSpikeItem singleSpikeItem;
    private InventoryProductInfo inventoryProductInfo;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<String> picUrls) {
        this.picUrls = picUrls;
    }

    public List<String> getPicWaterMarkUrls() {
        return picWaterMarkUrls;
    }

    public void setPicWaterMarkUrls(List<String> picWaterMarkUrls) {
        this.picWaterMarkUrls = picWaterMarkUrls;
    }

    public List<String> getDetailPicUrls() {
        return detailPicUrls;
    }

    public void setDetailPicUrls(List<String> detailPicUrls) {
        this.detailPicUrls = detailPicUrls;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(List<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AttributionMap getAttributionMap() {
        return attributionMap;
    }

    public void setAttributionMap(AttributionMap attributionMap) {
        this.attributionMap = attributionMap;
    }

    public boolean isSingleAvailable() {
        return singleAvailable;
    }

    public void setSingleAvailable(boolean singleAvailable) {
        this.singleAvailable = singleAvailable;
    }

    public boolean isSingleInSale() {
        return singleInSale;
    }

    public void setSingleInSale(boolean singleInSale) {
        this.singleInSale = singleInSale;
    }

    public double getSingleSalePrice() {
        return singleSalePrice;
    }

    public void setSingleSalePrice(double singleSalePrice) {
        this.singleSalePrice = singleSalePrice;
    }

    public double getSingleMarketPrice() {
        return singleMarketPrice;
    }

    public void setSingleMarketPrice(double singleMarketPrice) {
        this.singleMarketPrice = singleMarketPrice;
    }

    public String getSingleUnit() {
        return singleUnit;
    }

    public void setSingleUnit(String singleUnit) {
        this.singleUnit = singleUnit;
    }

    public boolean isPackageAvailable() {
        return packageAvailable;
    }

    public void setPackageAvailable(boolean packageAvailable) {
        this.packageAvailable = packageAvailable;
    }

    public boolean isPackageInSale() {
        return packageInSale;
    }

    public void setPackageInSale(boolean packageInSale) {
        this.packageInSale = packageInSale;
    }

    public double getPackageSalePrice() {
        return packageSalePrice;
    }

    public void setPackageSalePrice(double packageSalePrice) {
        this.packageSalePrice = packageSalePrice;
    }

    public double getPackageMarketPrice() {
        return packageMarketPrice;
    }

    public void setPackageMarketPrice(double packageMarketPrice) {
        this.packageMarketPrice = packageMarketPrice;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(String packageUnit) {
        this.packageUnit = packageUnit;
    }

    public BundleSpikeItem getBundleSpikeItem() {
        return bundleSpikeItem;
    }

    public void setBundleSpikeItem(BundleSpikeItem bundleSpikeItem) {
        this.bundleSpikeItem = bundleSpikeItem;
    }

    public BundleSpikeItem getSingleSpikeItem() {
        return singleSpikeItem;
    }

    public void setSingleSpikeItem(BundleSpikeItem singleSpikeItem) {
        this.singleSpikeItem = singleSpikeItem;
    }

    public InventoryProductInfo getInventoryProductInfo() {
        return inventoryProductInfo;
    }

    public void setInventoryProductInfo(InventoryProductInfo inventoryProductInfo) {
        this.inventoryProductInfo = inventoryProductInfo;
    }
}
