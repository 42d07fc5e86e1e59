/*
 * One page of cash-out records plus a total. sum is taken as sent, not added up from content, and
 * content is null if the server omits it.
 */
package com.mirelor.cmyj.ui.activity.user.cashout.beans;

import java.util.List;

/**
 * 提现记录（分页）
 */
public class CashOutResponse {

    //累计提现金额
    private double sum;
    private List<CashOutListBean> content;

    public double getSum() {
        return sum;
    }

    public List<CashOutListBean> getContent() {
        return content;
    }
}
