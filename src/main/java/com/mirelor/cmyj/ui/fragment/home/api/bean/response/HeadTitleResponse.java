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

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
    }

    public String getHeadContent() {
        return headContent;
    }

    public void setHeadContent(String headContent) {
        this.headContent = headContent;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }
}
