/*
 * Related-product entry that ProductionDetailPresenter parses as an array: SkuSaleBean data plus
 * an id, a bundle flag, a singeSpike flag and a spikeItemId. The two setters let a caller mark an
 * entry after parsing.
 */
package com.mirelor.cmyj.ui.activity.detail.api.bean;

import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.SkuSaleBean;

/**
 * 关联商品（同品其他规格、详情页推荐）；singeSpike 为当前选的是单品，bundle 为当前选的是包装
 */
public class SkuCorrelationBean extends SkuSaleBean {
    private Long id;
    private boolean bundle;
    private boolean singeSpike;
    private int spikeItemId;

    public Long getId() {
        return id;
    }

    public boolean isBundle() {
        return bundle;
    }

    public boolean isSingeSpike() {
        return singeSpike;
    }

    public void setSingeSpike(boolean singeSpike) {
        this.singeSpike = singeSpike;
    }

    public void setSpikeItemId(int spikeItemId) {
        this.spikeItemId = spikeItemId;
    }
}
