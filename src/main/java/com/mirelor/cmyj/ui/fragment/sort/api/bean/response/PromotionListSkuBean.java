package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

import net.ralroren.base.adapter.BaseBean;

import java.util.List;

/**
 * 促销/专区块里的一个商品（首页副横幅、专区块）
 */
public class PromotionListSkuBean extends BaseBean {

    private Long skuId;
    private String productName;
    private List<String> picUrls;
    private boolean singleAvailable;
    private boolean packageAvailable;
    private boolean singleInSale;
    private boolean packageInSale;
    private double singleSalePrice;
    private double singleMarketPrice;
    private double packageSalePrice;
    private double packageMarketPrice;
    private String singleUnit;
    private String packageUnit;
    private BundleSpikeItem singleSpikeItem;
    private BundleSpikeItem bundleSpikeItem;
    private boolean bundle;
    private int spikeItemId = -1;
    private int carNum;
    private int bundleCarNum;

    public PromotionListSkuBean() {
    }

    /**
     * _flag 为 1 的行是列表末尾的“查看更多”
     */
    public PromotionListSkuBean(int _flag) {
        super(_flag);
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

    public double getSingleMarketPrice() {
        return singleMarketPrice;
    }

    public double getPackageSalePrice() {
        return packageSalePrice;
    }

    public double getPackageMarketPrice() {
        return packageMarketPrice;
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

    public void setCarNum(int carNum) {
        this.carNum = carNum;
    }

    public void setBundleCarNum(int bundleCarNum) {
        this.bundleCarNum = bundleCarNum;
    }
}
