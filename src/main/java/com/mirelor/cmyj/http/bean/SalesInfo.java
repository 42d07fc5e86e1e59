package com.mirelor.cmyj.http.bean;

/**
 * 代销任务详情
 */
public class SalesInfo {
    private String name;
    private double targetSalesAmount;
    private double actualSalesAmount;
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

    public double getTargetSalesAmount() {
        return targetSalesAmount;
    }

    public double getActualSalesAmount() {
        return actualSalesAmount;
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
