/*
 * Styles the status bar of a window on Lollipop and later; below API 21 every setter returns
 * without doing anything. setColor paints the bar a solid color, optionally darkened. The
 * dark/light pair picks the icon tone and whether content is laid out behind a transparent bar.
 * Both paths first clear the translucent flag and ask the window to draw the bar background,
 * because a color set with setStatusBarColor is shown only under that flag. getStatusBarHeight
 * reads the system's own dimension.
 */
package net.ralroren.base.utils.title;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：颜色、图标深浅、沉浸（内容延伸到状态栏下）和高度
 */
public class StatusBarUtil {

    /**
     * 设置状态栏颜色
     *
     * @param statusBarAlpha 叠加在颜色上的黑色透明度 0~255，0 为原色
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
    }

    /**
     * 深色状态栏（白色图标文字）
     *
     * @param translucent true 时状态栏透明，内容延伸到状态栏下面
     */
    public static void setStatusBarDark(Window window, boolean translucent) {
        setStatusBar(window, false, translucent);
    }

    /**
     * 浅色状态栏（黑色图标文字）
     *
     * @param translucent true 时状态栏透明，内容延伸到状态栏下面
     */
    public static void setStatusBarLight(Window window, boolean translucent) {
        setStatusBar(window, true, translucent);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system has no such resource, the id is 0 and the method returns 0 instead of
        // throwing.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static void setStatusBar(Window window, boolean lightBar, boolean translucent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // Starting from the current flags keeps bits set elsewhere. Only the layout bits and the
        // light-bar bit are changed.
        int flags = decorView.getSystemUiVisibility();
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Clearing both bits undoes an earlier translucent call on the same window, but the
            // bar color stays transparent until someone sets it again.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // 浅色图标模式从 6.0 开始才有
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (lightBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Example: alpha 51 gives a = 0.8, so red 200 becomes (int)(160 + 0.5) = 160. Alpha 255
        // gives black, and the result is always fully opaque.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
