/*
 * True when Build.MANUFACTURER equals Xiaomi, ignoring case.
 */
package com.mirelor.cmyj.utils.live;

import android.os.Build;

/**
 * 是否小米 MIUI 系统
 */
public class MIUI {

    public static boolean rom() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
