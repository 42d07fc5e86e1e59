/*
 * Read-only check-in summary. Both values read 0 when absent, and the integral uses a long where
 * the count uses an int.
 */
package com.mirelor.cmyj.ui.activity.user.check.bean;

/**
 * 签到结果
 */
public class CheckInDetailBean {

    //本月已连续签到天数
    private int signedCount;
    //可用积分
    private long signedIntegral;

    public int getSignedCount() {
        return signedCount;
    }

    public long getSignedIntegral() {
        return signedIntegral;
    }
}
