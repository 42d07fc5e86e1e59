/*
 * Plain holder: type and id have only getters, while is_live is a public field.
 */
package com.mirelor.cmyj.wxapi;

/**
 * 微信消息带回的跳转参数（messageExt 的 json）：跳转类型、目标 id、是否直播
 */
public class WechatParams {
    private int type;
    private long id;
    public boolean is_live;

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
