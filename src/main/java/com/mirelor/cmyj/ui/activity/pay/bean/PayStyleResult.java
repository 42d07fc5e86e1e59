package com.mirelor.cmyj.ui.activity.pay.bean;

/**
 * One payment method the server offers: paypalType.value "1" WeChat, "2" Alipay.
 */
public class PayStyleResult {

    private PaypalType paypalType;

    public PaypalType getPaypalType() {
        return paypalType;
    }

    public static class PaypalType {
        public String value;
    }
}
