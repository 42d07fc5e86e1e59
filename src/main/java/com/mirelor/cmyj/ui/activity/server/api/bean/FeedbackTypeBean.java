/*
 * One feedback category read from JSON; only name has a getter.
 */
package com.mirelor.cmyj.ui.activity.server.api.bean;

/**
 * 反馈类型
 */
public class FeedbackTypeBean {

    private long id;
    private String name;

    public String getName() {
        return name;
    }
}
