/*
 * Receives the update-APK download callbacks for MainActivity, reading its updateFragmentDialog
 * and mActivity fields. Progress updates the dialog, failure shows a toast and resets the dialog,
 * and success dismisses the dialog and opens the system installer. UI work goes through
 * runOnUiThread.
 */
package com.mirelor.cmyj.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.mirelor.cmyj.utils.DownloadUtil;

import java.io.File;

import net.ralroren.base.wight.ToastUtil;

class MainActivityDownloadListener implements DownloadUtil.OnDownloadListener {
    final MainActivity activity;

    MainActivityDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadSuccess(File file) {
        if (activity.updateFragmentDialog != null)
            activity.updateFragmentDialog.dismiss();
        activity.mActivity.runOnUiThread(() -> {
            ToastUtil.showShortToast("下载成功");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // From API 24 a file URI in an intent throws FileUriExposedException, so a content URI
            // from FileProvider is used here; the authority must match a provider declared for
            // this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity.mActivity, activity.getPackageName() + ".fileProvider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            activity.mActivity.startActivity(intent);
        });
    }

    @Override
    public void onDownloading(int progress) {
        activity.mActivity.runOnUiThread(() -> {
            if (activity.updateFragmentDialog != null)
                activity.updateFragmentDialog.setProgress(progress);
        });
    }

    @Override
    public void onDownloadFailed() {
        activity.mActivity.runOnUiThread(() -> {
            ToastUtil.showShortToast("下载失败，请稍后重试");
            //展示重试
            activity.updateFragmentDialog.reset();
        });
    }
}
