/*
 * Checks whether the app may draw overlay windows. It uses the platform API on Android 6.0 and
 * later, and the app-ops service before that.
 */
package com.mirelor.cmyj.utils.live;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限（直播小窗）
 */
public class PermissionUtils {
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // checkOp with an int op code is not public API, so it is called by reflection; any
            // exception makes the check report true.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            int mode = (int) method.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
