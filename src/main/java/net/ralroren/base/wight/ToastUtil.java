/*
 * Shows short or long toasts, using the application context from BaseApplication unless a context
 * is passed. A call from a thread other than the main one is posted to a handler on the main
 * looper.
 */
package net.ralroren.base.wight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import net.ralroren.base.app.BaseApplication;

/**
 * 吐司：默认用 Application 的 Context，非主线程调用时转到主线程显示
 */
public class ToastUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(BaseApplication.getApplication(), msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        // Only the application context is used, so a queued toast does not hold on to an activity
        // that was passed in.
        Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            MAIN_HANDLER.post(() -> Toast.makeText(appContext, msg, duration).show());
        }
    }
}
