package com.mirelor.cmyj.ui.activity.pay.result;

/**
 * The server's Alipay signing answer: wzj_pay_return "1" = signed, wzj_pay_msg the reason
 * otherwise, wzj_pay_data.body the order string for PayTask.pay.
 */
public class AliSignResult {

    public String wzj_pay_return;
    public String wzj_pay_msg;
    public PayData wzj_pay_data;

    public static class PayData {
        public String body;
    }
}
