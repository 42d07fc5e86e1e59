/*
 * Reads this app's own version name and code from PackageManager. A lookup failure is turned into
 * "" or 0, so callers never handle the exception.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class AppUtils {

    /**
     * 版本名，如 1.0.0
     */
    public static String getCurrentVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Null info or a null versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号
     */
    public static int getCurrentCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Null info gives 0.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra package data. NameNotFoundException becomes null for both
            // callers.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
