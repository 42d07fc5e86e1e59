package com.mirelor.cmyj.ui.activity.pay.result;

/**
 * The server's WeChat Pay signing answer: wzj_pay_return "1" = signed, wzj_pay_msg the reason
 * otherwise, wzj_pay_data the fields of the PayReq.
 */
public class WxSignResult {

    public String wzj_pay_return;
    public String wzj_pay_msg;
    public PayData wzj_pay_data;

    public static class PayData {
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
