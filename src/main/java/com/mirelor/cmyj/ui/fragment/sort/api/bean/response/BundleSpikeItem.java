/*
 * Seckill limits and counts for one spec, filled from parsed data. Only perMaxNum and cartNum can
 * be changed afterwards, so every other value stays as it was parsed.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

/**
 * 单品或整件的秒杀项：限购、已购、库存；cartNum、perMaxNum 随购物车刷新
 */
public class BundleSpikeItem {

    private int spikeItemId;
    private int num;
    private int takeNum;
    private int perMaxNum;
    private int cusNum;
    private int cartNum;
    private boolean allLimit;

    public int getSpikeItemId() {
        return spikeItemId;
    }

    public int getNum() {
        return num;
    }

    public int getTakeNum() {
        return takeNum;
    }

    public int getPerMaxNum() {
        return perMaxNum;
    }

    public void setPerMaxNum(int perMaxNum) {
        this.perMaxNum = perMaxNum;
    }

    public int getCusNum() {
        return cusNum;
    }

    public int getCartNum() {
        return cartNum;
    }

    /**
     * CartSkuBean.clearCartNum sets this to 0 on both spike items before a cart resync writes the
     * new counts.
     */
    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public boolean isAllLimit() {
        return allLimit;
    }
}
