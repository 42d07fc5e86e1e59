/*
 * The static sDialog links the two calls: showWaitDialog builds the dialog and remembers it,
 * dismissDlg closes it and forgets it, so a second show while one is visible does nothing.
 */
package net.ralroren.base.wight.wait;

import android.app.Activity;
import android.app.Dialog;

import com.ralroren.base.R;

import net.ralroren.base.app.BaseApplication;

/**
 * 全局等待框：显示在前台的 Activity（BaseApplication.mActivity）上
 */
public class WaitUtil {

    private static Dialog sDialog;

    public static void showWaitDialog() {
        // A dialog closed with the back key is no longer showing, so the next call builds a new
        // one in its place.
        if (sDialog != null && sDialog.isShowing()) {
            return;
        }
        BaseApplication application = BaseApplication.getApplication();
        Activity activity = application == null ? null : application.mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.commonConfirmDialog);
        dialog.setContentView(R.layout.base_dialog_wait);
        // 返回键可以取消，点外面不取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
    }

    public static void dismissDlg() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Cleared even when already hidden, so the next show starts fresh.
            sDialog = null;
        }
    }
}
