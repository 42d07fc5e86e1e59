/*
 * One feedback record parsed from JSON; date defaults to 0 when the reply omits it, and either
 * string may be null.
 */
package com.mirelor.cmyj.ui.activity.server.api.bean;

/**
 * 一条反馈记录
 */
public class FeedbackBean {

    //反馈内容
    private String content;
    //客服回复，未回复时为空
    private String reply;
    //提交时间（毫秒）
    private long date;

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public long getDate() {
        return date;
    }
}
