/*
 * One seckill item read from JSON. spikeItemId is a wrapper and may be null, and picUrls may be
 * null too. num and takeNum are plain ints that default to 0, so a reply missing them reads the
 * same as one with both at zero.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import java.util.List;

/**
 * 秒杀场次里的一个商品：秒杀项 id、秒杀价、原价、单位、总量与已抢数
 */
public class SeckillItemBean {

    private Integer spikeItemId;
    private String productName;
    private List<String> picUrls;
    private double price;
    private double originalPrice;
    private String unit;
    private int num;
    private int takeNum;

    public Integer getSpikeItemId() {
        return spikeItemId;
    }

    public String getProductName() {
        return productName;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public int getNum() {
        return num;
    }

    public int getTakeNum() {
        return takeNum;
    }
}
