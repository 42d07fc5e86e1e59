/*
 * The spike item on a cart row; its id is sent as spikeItemId in coupon requests.
 */
package com.mirelor.cmyj.ui.activity.card.api.bean;

/**
 * 购物车行上的秒杀项：id 和每人限购数
 */
public class SpikeItemBean {

    private Integer id;
    private int perMaxNum;

    public Integer getId() {
        return id;
    }

    public int getPerMaxNum() {
        return perMaxNum;
    }
}
