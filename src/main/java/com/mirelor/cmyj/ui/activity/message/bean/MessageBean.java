/*
 * Plain holder for one list row, with string getters and setters and no logic of its own. Every
 * field, both times included, is kept as text, so any formatting or parsing happens in the code
 * that fills or reads it.
 */
package com.mirelor.cmyj.ui.activity.message.bean;

/**
 * 消息/头条列表的一行：start 为显示用的日期，createTime 为毫秒时间（字符串）
 */
public class MessageBean {

    private String id;
    private String titleStr;
    private String contentStr;
    private String start;
    private String createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
