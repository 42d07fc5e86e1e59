/*
 * Holds one flag; with no setters, only reflection fills it.
 */
package com.mirelor.cmyj.ui.fragment.my.api.bean;

/**
 * 今日签到状态
 */
public class SignCountResponse {

    //今天是否已签到
    private boolean signed;

    public boolean isSigned() {
        return signed;
    }
}
