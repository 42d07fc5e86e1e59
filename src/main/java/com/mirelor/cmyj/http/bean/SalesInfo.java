/*
 * Consignment task detail that adds target and actual sales amounts, both doubles, to the shared
 * task-tracking fields.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 代销任务详情
 */
public class SalesInfo extends TaskTrackingInfo {
    private double targetSalesAmount;
    private double actualSalesAmount;

    public double getTargetSalesAmount() {
        return targetSalesAmount;
    }

    public double getActualSalesAmount() {
        return actualSalesAmount;
    }
}
