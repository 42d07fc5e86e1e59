/*
 * Outcome of an SMS or password call. A missing code reads 0, which is not the success value.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

/**
 * 短信 / 密码等操作的结果：code 1 成功，其余看 message
 */
public class SmsResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
