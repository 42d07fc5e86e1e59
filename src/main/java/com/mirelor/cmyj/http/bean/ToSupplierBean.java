/*
 * Result of the supplier application check. The id is a Long that stays null when absent, and the
 * phone and mail fields prefill the form.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 申请成为供应商：code 1 可申请，并带回已有的资料
 */
public class ToSupplierBean {
    private int code;
    private String message;
    private Long id;
    private String companyPhone;
    private String companyMail;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Long getId() {
        return id;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public String getCompanyMail() {
        return companyMail;
    }
}
