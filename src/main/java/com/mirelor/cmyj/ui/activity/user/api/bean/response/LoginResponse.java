/*
 * Read-only user record from login, filled only by deserialization. The primitive fields fall back
 * to 0 when the server omits them. For cloudId that matches the existing "not linked" meaning,
 * while an identityType of 0 matches none of 1, 2 or 3. city stays null if absent, so callers
 * check it before reading the nested CityBean.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

/**
 * 登录返回的用户信息
 */
public class LoginResponse {
    private String id;
    //身份 1 云店 2 供应商 3 经销商
    private int identityType;
    //云店审核状态
    private String status;
    //云店id，0 为未关联云店
    private int cloudId;
    private String registerTel;
    private String salesman;
    private String salesmanTel;
    /**
     * A String here, whereas RegisteredRequest.setRestaurantId takes a long.
     */
    private String restaurantId;
    private String restaurantName;
    private String consignee;
    private String attribution;
    private String headIcon;
    /**
     * Nested CityBean, parsed from the same response object.
     */
    private CityBean city;

    public String getId() {
        return id;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getStatus() {
        return status;
    }

    public int getCloudId() {
        return cloudId;
    }

    public String getRegisterTel() {
        return registerTel;
    }

    public String getSalesman() {
        return salesman;
    }

    public String getSalesmanTel() {
        return salesmanTel;
    }

    public String getRestaurantId() {
        return restaurantId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getAttribution() {
        return attribution;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public CityBean getCity() {
        return city;
    }
}
