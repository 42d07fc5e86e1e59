package com.mirelor.cmyj.ui.activity.server.api.bean;

/**
 * 反馈类型
 */
public class FeedbackTypeBean {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
