/*
 * Downloads a file over HTTP with one shared OkHttpClient and writes it into an app-specific
 * directory, reporting progress and the result through OnDownloadListener. download only enqueues
 * the call; the read loop and the callbacks after it run on OkHttp's background thread, so
 * listeners must switch threads before touching views. A stream error deletes the partial file
 * before reporting failure.
 */
package com.mirelor.cmyj.utils;

import com.mirelor.cmyj.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.ralroren.base.utils.log.MyLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载（安装包更新）：保存到应用外部文件目录下的 saveDir，回调在下载线程
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Creates the single instance lazily; synchronized so that two threads cannot each create one.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * @param url      下载地址
     * @param saveDir  保存目录名
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // The builder rejects a malformed URL with an exception, which is reported here as a
            // failure on the caller's thread.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            MyLog.e("下载地址错误：" + url);
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(getSaveDir(saveDir), getNameFromUrl(url));
                byte[] buf = new byte[8192];
                // contentLength is -1 when the server sends no length, and the total > 0 check
                // below then skips progress.
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent of bytes read, e.g. 4096 of 16384 gives 25; sum is a long,
                            // so sum * 100 stays in range for large files.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (Exception e) {
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // The response is closed on every path, including the early return after a
                    // failed write.
                    response.close();
                }
                // Reached only when the copy finished without an exception.
                listener.onDownloadSuccess(file);
            }
        });
    }

    private File getSaveDir(String saveDir) {
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used instead.
        File dir = MyApplication.getApplication().getExternalFilesDir(saveDir);
        if (dir == null) {
            dir = new File(MyApplication.getApplication().getFilesDir(), saveDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private String getNameFromUrl(String url) {
        // Takes the last path segment without its query, e.g. .../app/v2.apk?t=1 gives v2.apk; a
        // URL ending in a slash falls back to update.apk.
        String name = url.substring(url.lastIndexOf("/") + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.isEmpty() ? "update.apk" : name;
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress 下载进度 0-100
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
