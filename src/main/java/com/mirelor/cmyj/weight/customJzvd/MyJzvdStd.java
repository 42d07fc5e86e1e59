/*
 * A JzvdStd subclass that only passes the XML constructor through and adds no behavior.
 */
package com.mirelor.cmyj.weight.customJzvd;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * 商品详情的视频播放框
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
