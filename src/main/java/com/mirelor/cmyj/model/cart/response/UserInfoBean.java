/*
 * Holds a session id and a restaurant id as strings. It has setters only, so it is read back only
 * by whatever serializes it.
 */
package com.mirelor.cmyj.model.cart.response;

/**
 * 交给网页的用户信息（getUserInfo）
 */
public class UserInfoBean {
    private String sessionid;
    private String restaurantid;

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setRestaurantid(String restaurantid) {
        this.restaurantid = restaurantid;
    }
}
