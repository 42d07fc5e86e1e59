/*
 * Holds one product of a flash-sale detail: its id, name, plain, watermarked and detail image
 * lists, video list, specification, shelf life, description and an AttributionMap. With no
 * constructor or setters, every field stays null until a reflective JSON mapper fills it.
 */
package com.mirelor.cmyj.ui.activity.detail.api.bean;

import java.util.List;

/**
 * 秒杀详情里的商品
 */
public class MiaoSkuBean {
    /**
     * Boxed, so an id missing from the payload reads as null rather than 0, and unboxing it
     * unchecked throws a NullPointerException.
     */
    private Integer skuId;
    private String productName;
    private List<String> picUrls;
    private List<String> picWaterMarkUrls;
    private List<String> detailPicUrls;
    private List<String> videoUrls;
    private String specification;
    private String shelfLife;
    private String description;
    private AttributionMap attributionMap;

    public Integer getSkuId() {
        return skuId;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getPicUrls() {
        return picUrls;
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
}
