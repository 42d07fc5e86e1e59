/*
 * One receive-time choice from the server, read-only; status reads 0 when the field is absent.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

/**
 * 收货时间段：name 为显示文字，status 为提交用的编号
 */
public class TimeArrayBean {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
