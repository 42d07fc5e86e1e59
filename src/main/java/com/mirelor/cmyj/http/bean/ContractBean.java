/*
 * Read-only result of the contract check, holding a code, a message, and the signing page URL.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 电子合同：code 1 时打开 pageUrl 签约
 */
public class ContractBean {
    private int code;
    private String message;
    private String pageUrl;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
