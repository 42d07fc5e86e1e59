/*
 * One cart row as received from the server, read-only through getters.
 */
package com.mirelor.cmyj.ui.activity.card.api.bean;

/**
 * 购物车里的一行：行 id、商品、单价与单位、数量、是否整件、秒杀项
 */
public class OrderItemBean {

    private Long id;
    private SkuBean sku;
    /**
     * Price per unit; CartActivity multiplies it by quantity for the total.
     */
    private double price;
    private String unit;
    private int quantity;
    private boolean bundle;
    /**
     * Non-null only on spike rows; when present it shows the spike tag and adds spikeItemId to
     * coupon requests.
     */
    private SpikeItemBean spikeItem;

    public Long getId() {
        return id;
    }

    public SkuBean getSku() {
        return sku;
    }

    public double getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isBundle() {
        return bundle;
    }

    public SpikeItemBean getSpikeItem() {
        return spikeItem;
    }
}
