/*
 * One package in the combo list, read from JSON; the Integer id stays null if the field is
 * missing, while the two double prices default to 0.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

/**
 * 超值套餐列表里的一个套餐
 */
public class PackShoppingBean {

    private Integer id;
    private String comProName;
    private String mediaUrl;
    private double comPrice;
    private double salePrice;

    public Integer getId() {
        return id;
    }

    public String getComProName() {
        return comProName;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public double getComPrice() {
        return comPrice;
    }

    public double getSalePrice() {
        return salePrice;
    }
}
