/*
 * Holds two int values, prompting and identityType, through plain getters and setters; both read
 * as 0 until a setter runs.
 */
package com.mirelor.cmyj.http.bean;

public class CustomerAuditBean {
    private int prompting;
    private int identityType;

    public int getPrompting() {
        return prompting;
    }

    public void setPrompting(int prompting) {
        this.prompting = prompting;
    }

    public int getIdentityType() {
        return identityType;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }
}
