/*
 * Read-only share data for the invite screen; with no setters or constructor, its fields are
 * filled reflectively or stay null.
 */
package com.mirelor.cmyj.ui.activity.invite.mvp;

/**
 * 邀请分享信息
 */
public class InviteBean {

    //页面上的说明文字
    private String shareDesc;
    //分享内容
    private String shareContent;
    //分享标题
    private String shareTitle;

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
