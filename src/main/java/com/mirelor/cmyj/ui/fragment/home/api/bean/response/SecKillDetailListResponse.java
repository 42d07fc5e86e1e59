/*
 * Describes one flash-sale row for the home list. The home page takes seckillId and endTime from
 * the first row only and counts down from endTime minus the current time.
 */
package com.mirelor.cmyj.ui.fragment.home.api.bean.response;

import net.ralroren.base.adapter.BaseBean;

/**
 * 首页秒杀的一行：秒杀价、原价、单位和商品，seckillId/endTime 为所属秒杀场次与其结束时间(ms)；
 * _flag 为 1 的行是末尾的“查看更多”
 */
public class SecKillDetailListResponse extends BaseBean {
    private SecKillImaDetailBean sku;
    private String unit;
    private double price;
    private double originalPrice;
    private String seckillId;
    /**
     * Subtracted from System.currentTimeMillis(), so a value already in the past shows the ended
     * text at once.
     */
    private long endTime;

    public SecKillDetailListResponse() {
    }

    /**
     * Builds a placeholder row whose flag goes to BaseBean; the home page appends one with flag 1
     * after the real rows.
     */
    public SecKillDetailListResponse(int _flag) {
        super(_flag);
    }

    public SecKillImaDetailBean getSku() {
        return sku;
    }

    public String getUnit() {
        return unit;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getSeckillId() {
        return seckillId;
    }

    public long getEndTime() {
        return endTime;
    }
}
