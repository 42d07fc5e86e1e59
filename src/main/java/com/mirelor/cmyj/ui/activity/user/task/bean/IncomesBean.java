/*
 * Read-only holder for one ad income entry: the restaurant's head icon and name, income type,
 * amount, description and time. It has getters only, no setters.
 */
package com.mirelor.cmyj.ui.activity.user.task.bean;

/**
 * 一条广告收益
 */
public class IncomesBean {

    private String headIcon;
    private String restaurantName;
    //收益类型，如 展示 / 点击
    private String type;
    private double amount;
    private String desc;
    //时间（毫秒）
    private long date;

    public String getHeadIcon() {
        return headIcon;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public long getDate() {
        return date;
    }
}
