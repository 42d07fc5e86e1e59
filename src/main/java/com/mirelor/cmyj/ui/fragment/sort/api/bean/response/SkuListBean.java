/*
 * Product row for category lists. It extends CartSkuBean with ids, a correlative count and flags
 * owned by the page. SortFragment also creates empty instances as header and footer rows, so id
 * and skuId can be null there.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

/**
 * 分类/常用清单里的一个商品；bundle、singeSpike、spikeItemId、select、购物车数由页面维护
 */
public class SkuListBean extends CartSkuBean {

    private Long id;
    private Long skuId;
    private int correlativeCount;
    private boolean bottom;
    private boolean singeSpike;
    private boolean select;

    public Long getId() {
        return id;
    }

    public Long getSkuId() {
        return skuId;
    }

    public int getCorrelativeCount() {
        return correlativeCount;
    }

    public boolean isBottom() {
        return bottom;
    }

    /**
     * SortFragment sets this on the extra row it appends after a category's products.
     */
    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public boolean isSingeSpike() {
        return singeSpike;
    }

    public void setSingeSpike(boolean singeSpike) {
        this.singeSpike = singeSpike;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
