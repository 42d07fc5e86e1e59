/*
 * Read-only balance from the server; it reads 0.0 when the field is absent.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.beans;

/**
 * 任务收益账户
 */
public class AccountBean {

    //可提现余额（元）
    private double balance;

    public double getBalance() {
        return balance;
    }
}
