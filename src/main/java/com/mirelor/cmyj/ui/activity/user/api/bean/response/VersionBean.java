/*
 * Read-only result of a version check. versionNumber is kept as an unparsed string, so any
 * comparison with the installed version is left to callers. forceUpdate reads false when absent.
 */
package com.mirelor.cmyj.ui.activity.user.api.bean.response;

/**
 * 版本检查结果
 */
public class VersionBean {
    //版本号 x.y.z
    private String versionNumber;
    private String versionDate;
    //更新说明
    private String comment;
    private boolean forceUpdate;
    //安装包地址
    private String fileUrl;

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public String getComment() {
        return comment;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
