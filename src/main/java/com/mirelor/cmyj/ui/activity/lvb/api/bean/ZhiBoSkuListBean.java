package com.mirelor.cmyj.ui.activity.lvb.api.bean;

/**
 * 直播间的商品；bundle 为 "1" 时按整件价（bundle_*），否则按单品价（single_*）
 */
public class ZhiBoSkuListBean {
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

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public String getBundle_sale_price() {
        return bundle_sale_price;
    }

    public void setBundle_sale_price(String bundle_sale_price) {
        this.bundle_sale_price = bundle_sale_price;
    }

    public String getBundle_unit() {
        return bundle_unit;
    }

    public void setBundle_unit(String bundle_unit) {
        this.bundle_unit = bundle_unit;
    }

    public String getSingle_sale_price() {
        return single_sale_price;
    }

    public void setSingle_sale_price(String single_sale_price) {
        this.single_sale_price = single_sale_price;
    }

    public String getSingle_unit() {
        return single_unit;
    }

    public void setSingle_unit(String single_unit) {
        this.single_unit = single_unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
