/*
 * Result of the cloud-shop application check. id and cloudPositionId are boxed Longs, so a missing
 * value stays null instead of 0.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 申请成为云店：code 1 可申请，并带回已有的资料
 */
public class ToCloudBean {
    private int code;
    private String message;
    private Long id;
    private String companyName;
    private String telephone;
    /**
     * Null when the response has no position id.
     */
    private Long cloudPositionId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Long getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTelephone() {
        return telephone;
    }

    public Long getCloudPositionId() {
        return cloudPositionId;
    }
}
