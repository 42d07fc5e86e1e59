/*
 * One cell of the check-in calendar, fully mutable through setters, so a screen can build the
 * cells itself. Day and points are strings, so no number formatting happens here, and seleect
 * starts false.
 */
package com.mirelor.cmyj.ui.activity.user.check.bean;

/**
 * 签到日历中的一天
 */
public class CheckInBean {

    //第几天
    private String dayStr;
    //当天可得积分
    private String pointNumStr;
    //是否已签到
    private boolean seleect;

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public String getPointNumStr() {
        return pointNumStr;
    }

    public void setPointNumStr(String pointNumStr) {
        this.pointNumStr = pointNumStr;
    }

    public boolean isSeleect() {
        return seleect;
    }

    public void setSeleect(boolean seleect) {
        this.seleect = seleect;
    }
}
