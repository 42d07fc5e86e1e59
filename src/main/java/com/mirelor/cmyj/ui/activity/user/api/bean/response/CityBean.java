/*
 * Read-only city record with no setters or constructor, so every value comes from deserialization.
 * lng and lat are primitives, so a city without coordinates reads 0.0, not null. uniquePurchase
 * reads false when the field is absent.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

/**
 * 登录返回的城市（供货平台）信息
 */
public class CityBean {
    private String id;
    private String name;
    private boolean uniquePurchase;
    private double lng;
    private double lat;
    private String cityCode;
    //商家模式 "2" 为云店模式
    private String modeType;
    private String modeTypeDesc;
    /**
     * Kept as a string; no URL checking happens here.
     */
    private String cityLogo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isUniquePurchase() {
        return uniquePurchase;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getModeType() {
        return modeType;
    }

    public String getModeTypeDesc() {
        return modeTypeDesc;
    }

    public String getCityLogo() {
        return cityLogo;
    }
}
