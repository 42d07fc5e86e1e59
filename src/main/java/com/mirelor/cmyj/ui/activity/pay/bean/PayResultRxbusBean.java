package com.mirelor.cmyj.ui.activity.pay.bean;

/**
 * RxBus event from WXEntryActivity to the pay screen: whether the WeChat payment succeeded.
 */
public class PayResultRxbusBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
