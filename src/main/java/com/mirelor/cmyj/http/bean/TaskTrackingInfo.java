/*
 * Read-only fields shared by every tracked task type. Subclasses add their own targets and actual
 * figures. Dates are longs and the remaining days come from the response, not from a calculation
 * here.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 供应商任务跟踪详情里各类任务共有的部分：名称、起止、剩余天数、实际金额、状态
 */
public class TaskTrackingInfo {
    private String name;
    private long startDate;
    private long endDate;
    /**
     * Taken as sent, not worked out here from startDate and endDate.
     */
    private int remainingDays;
    private double actualAmount;
    //状态 3 进行中
    private int status;
    private String statusDesc;
    private String positionUrl;

    public String getName() {
        return name;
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
