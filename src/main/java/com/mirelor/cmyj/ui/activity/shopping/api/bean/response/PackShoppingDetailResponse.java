/*
 * Package detail read from JSON. content lists the products as PackShoppingDetailBean and is null
 * if the reply omits it; mediaWaterMarkUrl is a second image URL beside mediaUrl.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import java.util.List;

/**
 * 套餐详情：套餐名、头图、套餐价、原价和所含商品
 */
public class PackShoppingDetailResponse {

    private String comProName;
    private String mediaUrl;
    private String mediaWaterMarkUrl;
    private double comPrice;
    private double salePrice;
    private List<PackShoppingDetailBean> content;

    public String getComProName() {
        return comProName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaWaterMarkUrl() {
        return mediaWaterMarkUrl;
    }

    public double getComPrice() {
        return comPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public List<PackShoppingDetailBean> getContent() {
        return content;
    }
}
