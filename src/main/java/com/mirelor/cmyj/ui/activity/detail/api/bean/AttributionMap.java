/*
 * A holder for product attribute strings with getters only. With no setters, values reach these
 * fields only by reflection, such as a JSON parser, and any field missing from the data stays
 * null. ProductionDetailActivity builds an empty instance when none is supplied.
 */
package com.mirelor.cmyj.ui.activity.detail.api.bean;

/**
 * 商品属性：生产商、配料、产地、储存、执行标准、配送与售后
 */
public class AttributionMap {
    /**
     * The getter names keep the snake_case field names, such as getCreate_company.
     */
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

    public String getIngredient() {
        return ingredient;
    }

    public String getOrigin() {
        return origin;
    }

    public String getSave_condition() {
        return save_condition;
    }

    public String getExecutive_standard() {
        return executive_standard;
    }

    public String getDistribution() {
        return distribution;
    }

    public String getDeliveryParty() {
        return deliveryParty;
    }

    public String getTimeliness() {
        return timeliness;
    }
}
