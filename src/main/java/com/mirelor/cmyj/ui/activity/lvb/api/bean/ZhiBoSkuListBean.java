/*
 * Product row of a live room, parsed as an array by LvbPresenter. Prices, units, quantity and the
 * bundle marker are all Strings, so callers compare text and parse numbers themselves.
 */
package com.mirelor.cmyj.ui.activity.lvb.api.bean;

/**
 * 直播间的商品；bundle 为 "1" 时按整件价（bundle_*），否则按单品价（single_*）
 */
public class ZhiBoSkuListBean {
    /**
     * Boxed, so a missing id is null rather than 0.
     */
    private Long id;
    private String name;
    private String pic;
    private String bundle;
    private String bundle_sale_price;
    private String bundle_unit;
    private String single_sale_price;
    private String single_unit;
    private String quantity;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getBundle() {
        return bundle;
    }

    public String getBundle_sale_price() {
        return bundle_sale_price;
    }

    public String getBundle_unit() {
        return bundle_unit;
    }

    public String getSingle_sale_price() {
        return single_sale_price;
    }

    public String getSingle_unit() {
        return single_unit;
    }

    public String getQuantity() {
        return quantity;
    }
}
