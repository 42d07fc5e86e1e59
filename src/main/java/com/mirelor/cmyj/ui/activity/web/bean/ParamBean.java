/*
 * Holds the optional skuId carried in a web call's param object.
 */
package com.mirelor.cmyj.ui.activity.web.bean;

/**
 * 网页打开详情时带的参数
 */
public class ParamBean {
    private Long skuId;

    public Long getSkuId() {
        return skuId;
    }
}
