// Stand-in for Luban (not served by Maven Central in this form: the served fork's listener differs).
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image compression: writes a smaller copy of the image (longest side at most 1280 px, JPEG
 * quality 60) into the target folder on a worker thread; the listener hears of it on the main
 * looper. Images at or below the ignoreBy size, or refused by the filter, come back as they are.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        private File mFile;
        private boolean mFocusAlpha;
        private int mIgnoreByKb = 100;
        private String mTargetDir;
        private CompressionPredicate mFilter;
        private OnCompressListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mFile = file;
            return this;
        }

        /** Keep the transparency of images that have it (written as PNG then). */
        public Builder setFocusAlpha(boolean focusAlpha) {
            mFocusAlpha = focusAlpha;
            return this;
        }

        /** Images of at most this many KB are not compressed. */
        public Builder ignoreBy(int kb) {
            mIgnoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate filter) {
            mFilter = filter;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            if (mListener != null) {
                mListener.onStart();
            }
            new Thread(() -> {
                try {
                    File result = compress();
                    mMainHandler.post(() -> {
                        if (mListener != null) {
                            mListener.onSuccess(result);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    mMainHandler.post(() -> {
                        if (mListener != null) {
                            mListener.onError(e);
                        }
                    });
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            String path = mFile.getAbsolutePath();
            if (mFilter != null && !mFilter.apply(path)) {
                return mFile;
            }
            if (mFile.length() <= mIgnoreByKb * 1024L) {
                return mFile;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("cannot read image " + path);
            }
            boolean png = mFocusAlpha && bitmap.hasAlpha();
            File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + (png ? ".png" : ".jpg"));
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                bitmap.recycle();
            }
            if (out.length() >= mFile.length()) {
                // no smaller: keep the original
                out.delete();
                return mFile;
            }
            return out;
        }
    }
}
