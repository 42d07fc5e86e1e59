/*
 * Advert task detail that adds view and click targets, with their actual counts, to the shared
 * task-tracking fields.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 广告任务详情（供应商任务跟踪）
 */
public class AdvertInfo extends TaskTrackingInfo {
    private int viewTargetNum;
    private int clickTargetNum;
    private int viewActualNum;
    private int clickActualNum;

    public int getViewTargetNum() {
        return viewTargetNum;
    }

    public int getClickTargetNum() {
        return clickTargetNum;
    }

    public int getViewActualNum() {
        return viewActualNum;
    }

    public int getClickActualNum() {
        return clickActualNum;
    }
}
