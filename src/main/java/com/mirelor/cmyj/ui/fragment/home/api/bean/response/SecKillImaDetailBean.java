/*
 * Carries a flash-sale product's name and its list of picture URLs, exposed through getters only.
 */
package com.mirelor.cmyj.ui.fragment.home.api.bean.response;

import java.util.List;

/**
 * 秒杀行里的商品：名称和图片
 */
public class SecKillImaDetailBean {
    private String productName;
    private List<String> picUrls;

    public String getProductName() {
        return productName;
    }

    public List<String> getPicUrls() {
        return picUrls;
    }
}
