/*
 * Holder for a page of ad income entries, with the ad image URL kept alongside the IncomesBean
 * list.
 */
package com.mirelor.cmyj.ui.activity.user.task.bean;

import java.util.List;

/**
 * 广告收益明细（分页）
 */
public class AdIncomesBean {

    //广告图
    private String contentUrl;
    private List<IncomesBean> content;

    public String getContentUrl() {
        return contentUrl;
    }

    public List<IncomesBean> getContent() {
        return content;
    }
}
