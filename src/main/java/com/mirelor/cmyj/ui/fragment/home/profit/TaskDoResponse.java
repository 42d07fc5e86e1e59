/*
 * Immutable pair of a result code and a message, fixed in the constructor and only read through
 * the getters.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

/**
 * 领取任务的结果：code 1 领取成功；负数为客户端自己给出的错误
 */
public class TaskDoResponse {
    private int code;
    private String message;

    public TaskDoResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
