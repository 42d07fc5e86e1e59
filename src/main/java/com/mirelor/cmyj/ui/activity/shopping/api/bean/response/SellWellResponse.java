/*
 * One page of zone products. content and skuList are separate lists, and any field the reply
 * omits, including title and contentUrl, stays null.
 */
package com.mirelor.cmyj.ui.activity.shopping.api.bean.response;

import java.util.List;

/**
 * 专区商品列表的一页（专区标题和头图只在专区/横幅列表里有）
 */
public class SellWellResponse {

    private List<SellWellBean> content;
    private List<SellWellBean> skuList;
    private String title;
    private String contentUrl;

    public List<SellWellBean> getContent() {
        return content;
    }

    public List<SellWellBean> getSkuList() {
        return skuList;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
