package com.mirelor.cmyj.http.bean;

/**
 * 广告任务详情（供应商任务跟踪）
 */
public class AdvertInfo {
    private String name;
    private int viewTargetNum;
    private int clickTargetNum;
    private int viewActualNum;
    private int clickActualNum;
    private long startDate;
    private long endDate;
    private int remainingDays;
    private double actualAmount;
    //状态 3 进行中
    private int status;
    private String statusDesc;
    private String positionUrl;

    public String getName() {
        return name;
    }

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

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getPositionUrl() {
        return positionUrl;
    }
}
