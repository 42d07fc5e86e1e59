/*
 * One point history row filled by Gson; PointDetailActivity formats date with TimeUtil.getYMD06
 * and puts "+" before a positive score.
 */
package com.mirelor.cmyj.ui.activity.point.api.bean;

/**
 * 一条积分明细
 */
public class PointRecordBean {

    //说明，如 签到 / 兑换优惠券
    private String desc;
    //时间（毫秒）
    private long date;
    //积分变动，正数为获得，负数为消耗
    private long score;

    public String getDesc() {
        return desc;
    }

    public long getDate() {
        return date;
    }

    public long getScore() {
        return score;
    }
}
