/*
 * Mutable holder of the jump details JumpManager reads: skuId for native pages, and title and
 * navbar flag when a web page is opened.
 */
package com.mirelor.cmyj.ui.activity.web.bean;

/**
 * 网页跳转页面时交给 JumpManager 的内容
 */
public class MessageBean {
    /**
     * A boxed Long, so it can be null when the jump carries no item.
     */
    private Long skuId;
    private String title;
    private boolean hasNavbar;

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isHasNavbar() {
        return hasNavbar;
    }

    public void setHasNavbar(boolean hasNavbar) {
        this.hasNavbar = hasNavbar;
    }
}
