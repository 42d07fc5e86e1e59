/*
 * Result sent back to a web page; success starts as true until setSuccess changes it.
 */
package com.mirelor.cmyj.ui.activity.web.bean;

/**
 * 回给网页的处理结果
 */
public class CallbackStatus {
    private boolean success = true;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
