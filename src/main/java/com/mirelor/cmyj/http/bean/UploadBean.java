/*
 * Holds the URL returned for one uploaded image.
 */
package com.mirelor.cmyj.http.bean;

/**
 * 图片上传结果
 */
public class UploadBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
