/*
 * Image helpers built on the Luban library. compress shrinks a picture into the app's external
 * Pictures directory and reports the result asynchronously. saveImg decodes an image file and
 * rewrites it there as PNG. Both report the resulting file through an optional ValueCallback.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class LuBanUtils {

    public static void compress(Context mContext, final File image, final ValueCallback<File> mCallback) {
        // A null context or file returns without invoking the callback.
        if (mContext == null || image == null ) return;
        // Keeps the alpha channel and passes through files below the 800 KB ignoreBy threshold
        // unchanged. The filter skips GIFs and empty paths.
        Luban.with(mContext).load(image)
                .setFocusAlpha(true)
                .ignoreBy(800)
                .setTargetDir(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null && mCallback != null)
                            mCallback.onReceiveValue(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the original file is returned, so the caller still receives an
                        // image.
                        e.printStackTrace();
                        if (mCallback != null)
                            mCallback.onReceiveValue(image);
                    }
                }).launch();
    }

    /**
     * 保存图片
     *
     * @param getImg 图片文件路径
     */
    public static boolean saveImg(Context mContext, String getImg, final ValueCallback<File> mCallback) {
        try {
            String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The file is named by the current time in milliseconds; if that file already exists,
            // a toast is shown and false is returned.
            File files = new File(path, System.currentTimeMillis() + ".png");
            if (files.exists()) {
                Toast.makeText(mContext, "该图片已存在!", Toast.LENGTH_SHORT).show();
                return false;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(getImg);
            if (bitmap == null) return false;
            FileOutputStream outStream = new FileOutputStream(files);
            try {
                // PNG is lossless, so the quality value 50 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
            } finally {
                outStream.close();
            }
            if (mCallback != null)
                mCallback.onReceiveValue(files);
            // Returns true only after the file is written and closed and the callback is notified.
            // A decode failure or any exception returns false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
