/*
 * Request body for registering and for submitting restaurant details, where each caller fills only
 * the fields its request needs. The numeric and boolean fields are boxed so that an unset one
 * stays null. Each of their six setters takes a primitive, so once called, that field can't go
 * back to null through this class. Only telephone and password have getters.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.request;

import com.mirelor.cmyj.ui.activity.user.api.bean.response.WxUserBean;

/**
 * 注册 / 餐馆资料提交请求。未设置的字段为 null，Gson 不输出。
 */
public class RegisteredRequest {
    private String telephone;
    private String password;
    /**
     * The WxUserBean is nested as given, including whatever telephone and code the caller set on
     * it.
     */
    private WxUserBean user;
    private Long cityId;
    private Long restaurantId;
    private String restaurantName;
    private String consignee;
    private String consigneeTel;
    private String address;
    private String street;
    private Double latitude;
    private Double longitude;
    private Integer receiveTime;
    private String recommendNumber;
    private String restaurantImgUrl;
    private Boolean invoiceEnabled;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUser(WxUserBean user) {
        this.user = user;
    }

    /**
     * setCityId(0) still sends 0; only never calling the setter leaves cityId null.
     */
    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    /**
     * Takes a long, while LoginResponse carries restaurantId as a String, so callers convert
     * between the two.
     */
    public void setRestaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public void setRestaurantName(String restaurantName) {
        this.restaurantName = restaurantName;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Latitude and longitude are set separately; setting one leaves the other null.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setRecommendNumber(String recommendNumber) {
        this.recommendNumber = recommendNumber;
    }

    public void setRestaurantImgUrl(String restaurantImgUrl) {
        this.restaurantImgUrl = restaurantImgUrl;
    }

    public void setInvoiceEnabled(boolean invoiceEnabled) {
        this.invoiceEnabled = invoiceEnabled;
    }
}
