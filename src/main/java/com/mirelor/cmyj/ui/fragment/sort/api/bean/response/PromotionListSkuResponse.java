/*
 * One promotion block as parsed, with its counts held as strings. getTotalInt is the only numeric
 * view of them and never throws on bad text.
 */
package com.mirelor.cmyj.ui.fragment.sort.api.bean.response;

import java.util.List;

/**
 * 首页专区块：专区 id、标题、图片和商品的第一页
 */
public class PromotionListSkuResponse {

    private String id;
    private String title;
    private String contentUrl;
    private String homepageUrl;
    private String total;
    private String pageSize;
    private List<PromotionListSkuBean> content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getHomepageUrl() {
        return homepageUrl;
    }

    public String getTotal() {
        return total;
    }

    /**
     * total 为数字串；不是数字时按 0 算
     */
    public int getTotalInt() {
        // For example, "12" gives 12, while null or "12.0" each make parseInt throw
        // NumberFormatException and so give 0.
        try {
            return Integer.parseInt(total);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<PromotionListSkuBean> getContent() {
        return content;
    }
}
