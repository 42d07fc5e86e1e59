/*
 * Holds one headline's id, title, content and start time. The home page reads only headTitle and
 * joins every title with line breaks into one text view.
 */
package com.mirelor.cmyj.ui.fragment.home.api.bean.response;

/**
 * 头条：标题、内容、发布时间(ms)
 */
public class HeadTitleResponse {
    private String id;
    private String headTitle;
    private String headContent;
    private long start;

    public String getId() {
        return id;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getHeadContent() {
        return headContent;
    }

    public long getStart() {
        return start;
    }
}
