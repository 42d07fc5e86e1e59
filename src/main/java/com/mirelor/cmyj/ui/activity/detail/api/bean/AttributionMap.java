package com.mirelor.cmyj.ui.activity.detail.api.bean;

/**
 * 商品属性：生产商、配料、产地、储存、执行标准、配送与售后
 */
public class AttributionMap {
    private String create_company;
    private String ingredient;
    private String origin;
    private String save_condition;
    private String executive_standard;
    private String distribution;
    private String deliveryParty;
    private String timeliness;

    public String getCreate_company() {
        return create_company;
    }

    public void setCreate_company(String create_company) {
        this.create_company = create_company;
    }

    public String getIngredient() {
        return ingredient;
    }

    public void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSave_condition() {
        return save_condition;
    }

    public void setSave_condition(String save_condition) {
        this.save_condition = save_condition;
    }

    public String getExecutive_standard() {
        return executive_standard;
    }

    public void setExecutive_standard(String executive_standard) {
        this.executive_standard = executive_standard;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getDeliveryParty() {
        return deliveryParty;
    }

    public void setDeliveryParty(String deliveryParty) {
        this.deliveryParty = deliveryParty;
    }

    public String getTimeliness() {
        return timeliness;
    }

    public void setTimeliness(String timeliness) {
        this.timeliness = timeliness;
    }
}
