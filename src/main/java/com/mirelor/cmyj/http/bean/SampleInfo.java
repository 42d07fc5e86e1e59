/*
 * Sample task detail that adds integer target and actual counts to the shared fields.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 推广品（派样）任务详情
 */
public class SampleInfo extends TaskTrackingInfo {
    private int targetNum;
    private int actualNum;

    public int getTargetNum() {
        return targetNum;
    }

    public int getActualNum() {
        return actualNum;
    }
}
