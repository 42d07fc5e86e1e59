package com.mirelor.cmyj.model;

/**
 * 接口返回的外层：encryptContent 为 DES 加密后的业务 json
 */
public class EncryptBean {
    private String encryptContent;

    public String getEncryptContent() {
        return encryptContent;
    }
}
