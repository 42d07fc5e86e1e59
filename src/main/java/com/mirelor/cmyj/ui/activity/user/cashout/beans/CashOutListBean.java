/*
 * One read-only cash-out record. The numbers read 0 when absent, and status arrives as ready-made
 * text, so there is no code to map.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.beans;

/**
 * 提现记录
 */
public class CashOutListBean {

    private String desc;
    //申请时间（毫秒）
    private long date;
    //提现金额
    private double withdrawAmount;
    //状态文字，如 审核中 / 已到账
    private String status;

    public String getDesc() {
        return desc;
    }

    public long getDate() {
        return date;
    }

    public double getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getStatus() {
        return status;
    }
}
