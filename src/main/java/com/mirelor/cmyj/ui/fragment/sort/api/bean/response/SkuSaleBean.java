/*
 * Sale data shared by the list beans. Each product has a single spec and a bundle spec, each with
 * its own availability, sale flag, price, unit and optional seckill item, plus one inventory
 * record. All fields are read-only here. isSingleBuyable combines them to decide whether the
 * single spec can be bought.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

import java.util.List;

/**
 * 商品的单品/整件两种规格：是否可用、在售、售价、单位、秒杀项，和库存
 */
public class SkuSaleBean {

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

    /**
     * 单品在售且能买：有单品秒杀项，或给定库存里单品余量大于 0
     */
    public boolean isSingleBuyable(InventoryProductInfo inventory) {
        // Both flags must be true; if either is false, the check ends before stock is looked at.
        if (!isSingleAvailable() || !isSingleInSale()) {
            return false;
        }
        // A single seckill item makes the spec buyable whatever the stock; otherwise balNum must
        // be non-null and positive. For example, with no spike item, balNum 3 gives true, while 0
        // or null gives false. The given inventory must be non-null whenever this branch reaches
        // it.
        return getSingleSpikeItem() != null || (inventory.getBalNum() != null && inventory.getBalNum() > 0);
    }
}
