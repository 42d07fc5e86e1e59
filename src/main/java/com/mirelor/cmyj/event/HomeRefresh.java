/*
 * Event that carries the home tab index to switch to; the index stays 0 unless set.
 */
package com.mirelor.cmyj.event;

/**
 * 主页切换到指定 tab
 */
public class HomeRefresh {
    private int tabindex;

    public int getTabindex() {
        return tabindex;
    }

    public void setTabindex(int tabindex) {
        this.tabindex = tabindex;
    }
}
