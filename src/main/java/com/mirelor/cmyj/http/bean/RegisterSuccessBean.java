/*
 * Holds two long ids, customerId and registerInfoId, through plain accessors; as primitives, each
 * reads 0 until set and can never be null.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 身份id
 * 用户注册id
 */
public class RegisterSuccessBean {
    /***
     * 身份id
     */
    private long customerId;

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    /***
     * 用户注册id
     */
    private long registerInfoId;

    public long getRegisterInfoId() {
        return registerInfoId;
    }

    public void setRegisterInfoId(long registerInfoId) {
        this.registerInfoId = registerInfoId;
    }
}
