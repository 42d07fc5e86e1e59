/*
 * Pairs a zone name with its small label. The home page builds one per zone, with a label of the
 * form "共…件".
 */
package com.mirelor.cmyj.ui.fragment.home;

/**
 * 专区标题条的一项：title1 为专区名，title2 为下方的小标签
 */
public class ZhuanquItem {
    private String title1;
    private String title2;

    public ZhuanquItem(String title1, String title2) {
        this.title1 = title1;
        this.title2 = title2;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }
}
