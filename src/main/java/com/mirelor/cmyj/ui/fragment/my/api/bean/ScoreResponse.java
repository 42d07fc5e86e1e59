/*
 * Holds one long balance; with no setters, only reflection fills it.
 */
package com.mirelor.cmyj.ui.fragment.my.api.bean;

/**
 * 我的积分
 */
public class ScoreResponse {

    //可用积分
    private long availableScore;

    public long getAvailableScore() {
        return availableScore;
    }
}
