/*
 * Read-only holder for a user's restaurant record, with only getters: name and contact, address
 * and street, coordinates, picture URL, delivery time window and invoice flag.
 */
package com.mirelor.cmyj.ui.activity.card.api.bean;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.TimeArrayBean;

/**
 * 用户的餐厅资料（收货信息、位置、收货时段、是否开票）
 */
public class ActiveRestaurantListResponse {

    private String restaurantName;
    private String consignee;
    private String telephone;
    private String address;
    private String street;
    /**
     * The coordinates and invoiceEnabled are boxed, so a missing value stays null; unboxing them
     * without a null check throws.
     */
    private Double longitude;
    private Double latitude;
    private String restaurantImgUrl;
    private TimeArrayBean receiveTime;
    private Boolean invoiceEnabled;

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getRestaurantImgUrl() {
        return restaurantImgUrl;
    }

    public TimeArrayBean getReceiveTime() {
        return receiveTime;
    }

    public Boolean getInvoiceEnabled() {
        return invoiceEnabled;
    }
}
