/*
 * Carries the regular product detail that the presenter parses from JSON. It holds SkuSaleBean's
 * sale data plus an id, media lists, text fields, an AttributionMap, and separate market prices
 * for the single item and the package. It has getters only, so its values come from reflective
 * deserialization.
 */
package com.mirelor.cmyj.ui.activity.detail.api.bean;

import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuSaleBean;

import java.util.List;

/**
 * 普通商品详情：单品/包装两种规格的价格与库存，图片、视频、属性
 */
public class ProductionDetailResponse extends SkuSaleBean {
    private Long id;
    private List<String> picWaterMarkUrls;
    private List<String> detailPicUrls;
    private List<String> videoUrls;
    private String specification;
    private String shelfLife;
    private String description;
    private AttributionMap attributionMap;
    /**
     * Primitive doubles read 0.0 when never set, so a zero price cannot be told apart from a
     * missing one; the boxed id instead stays null.
     */
    private double singleMarketPrice;
    private double packageMarketPrice;

    public Long getId() {
        return id;
    }

    public List<String> getPicWaterMarkUrls() {
        return picWaterMarkUrls;
    }

    public List<String> getDetailPicUrls() {
        return detailPicUrls;
    }

    public List<String> getVideoUrls() {
        return videoUrls;
    }

    public String getSpecification() {
        return specification;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public String getDescription() {
        return description;
    }

    public AttributionMap getAttributionMap() {
        return attributionMap;
    }

    public double getSingleMarketPrice() {
        return singleMarketPrice;
    }

    public double getPackageMarketPrice() {
        return packageMarketPrice;
    }
}
