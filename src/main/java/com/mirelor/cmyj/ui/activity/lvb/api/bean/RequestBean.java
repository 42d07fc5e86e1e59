/*
 * A live id plus a live flag; the primitive is_live reads false when never set.
 */
package com.mirelor.cmyj.ui.activity.lvb.api.bean;

/**
 * 网页开始推流/观看时传来的直播：live_id，is_live 为直播（否则回放）
 */
public class RequestBean {
    private String live_id;
    private boolean is_live;

    public String getLive_id() {
        return live_id;
    }

    public boolean isIs_live() {
        return is_live;
    }
}
