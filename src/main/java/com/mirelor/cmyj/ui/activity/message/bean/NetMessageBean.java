/*
 * Read-only target for Gson parsing of the decrypted message list; it has no setters, so its
 * fields are set only by reflection during parsing.
 */
package com.mirelor.cmyj.ui.activity.message.bean;

/**
 * 服务器下发的一条消息：标题、内容、发送时间（毫秒）
 */
public class NetMessageBean {

    private String id;
    private String msgTitle;
    private String msgContent;
    private long start;

    public String getId() {
        return id;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public long getStart() {
        return start;
    }
}
