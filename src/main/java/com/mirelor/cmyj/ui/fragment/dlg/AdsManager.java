/*
 * Keeps the FragmentManager passed in at construction as a final field, fixed for the object's
 * life.
 */
package com.mirelor.cmyj.ui.fragment.dlg;

import android.support.v4.app.FragmentManager;

/**
 * 首页弹窗广告的管理，弹窗显示在主页的 FragmentManager 上
 */
public class AdsManager {
    private final FragmentManager fragmentManager;

    public AdsManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
