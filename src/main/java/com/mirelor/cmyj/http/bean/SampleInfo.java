package com.mirelor.cmyj.http.bean;

/**
 * 推广品（派样）任务详情
 */
public class SampleInfo {
    private String name;
    private int targetNum;
    private int actualNum;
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

    public int getTargetNum() {
        return targetNum;
    }

    public int getActualNum() {
        return actualNum;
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
