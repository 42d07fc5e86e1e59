/*
 * Launches the camera, the system crop activity and an image viewer, and compresses photos into
 * JPEG files in app storage. Each instance keeps the files it created between calls:
 * getPicFromCapture names the capture target in mCurrentPhotoFile, doCropPhoto crops that file
 * into a fresh mCropFile, and compressImage writes mCurrentPhotoFileCache. Callers read these back
 * through the getters after the activity result arrives. When no Fragment is passed, the context
 * must be an Activity, because the intents are started through it. File names come from the
 * current time to the second.
 */
package net.ralroren.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import net.ralroren.base.utils.log.MyLog;
import net.ralroren.base.wight.ToastUtil;

/**
 * 拍照
 */
public class PhotoPickHelperUtil {

    /**
     * Set by getPicFromCapture before the camera starts; doCropPhoto starts no crop while it is
     * null.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private Context context;
    /**
     * Target for the crop result; replaced by each crop intent, by getCropImageUrl, and by the
     * no-storage branch of getPicFromCapture.
     */
    private File mCropFile;
    /**
     * App-specific Pictures directory; getExternalFilesDir may return null when external storage
     * is unavailable.
     */
    private final File PHOTO_DIR;
    private File mCurrentPhotoFileCache;// 照相机拍照得到的图片压缩之后
    public static final int CAMERA_WITH_DATA = 1010;// 再次拍照
    public static final int PHOTO_PICKED_WITH_DATA = 1011;// 获取相册并进行裁剪
    public static final int PHOTO_PICKED = 1012;// 获取相册无需进行裁剪
    /**
     * Starts at -1; this class only stores and returns it.
     */
    private int mode = -1;


    public PhotoPickHelperUtil(Context cx) {
        this.context = cx;
        PHOTO_DIR = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    // 裁剪头像
    public Intent getCropImageIntent(Uri uri) {

        // Type 0 requests a 350 x 350 square crop, and the width and height arguments are ignored.
        return getCropImageIntent(uri, 0, -1, -1);
    }

    /**
     * 裁剪图片
     *
     * @param type 裁剪类型 0 -> 头像； 1 -> 海报 ；  ; 2 -> 视频简介 ；  3 -> 作者照片
     * @param ox   类型1的输出宽度
     * @param oy   类型1的输出高度
     */
    public Intent getCropImageIntent(Uri uri, int type, int ox, int oy) {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Crop output goes to an image_thumbs folder in the external cache when storage is
            // mounted, otherwise in internal files; mkdirs also creates any missing parents.
            File file = new File(context.getExternalCacheDir(), CACHE_IMAGE);
            if (!file.exists()) {
                file.mkdirs();

            }
            // Replacing mCropFile here means each call drops the previous crop target.
            mCropFile = new File(file, getPhotoFileName());
        } else {
            File file = new File(context.getFilesDir(), CACHE_IMAGE);
            if (!file.exists()) {
                file.mkdirs();

            }
            mCropFile = new File(file, getPhotoFileName());

        }


        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读写uri权限
        intent.addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Type 2 and any other value add no size or aspect extras, so only the common extras below
        // apply.
        if (type == 0) {

            intent.putExtra("outputX", 350);
            intent.putExtra("outputY", 350);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else if (1 == type) {

            // 比例值
            intent.putExtra("outputX", ox);
            intent.putExtra("outputY", oy);
            // For type 1 the aspect ratio equals the output size; for example, ox 800 and oy 450
            // give a 16:9 frame scaled to 800 x 450.
            intent.putExtra("aspectX", ox);
            intent.putExtra("aspectY", oy);

            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
        } else if (3 == type) {
            intent.putExtra("aspectX", 1);    //裁剪框宽高比
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", false);    //去黑边

        }
        intent.putExtra("noFaceDetection", true);
        // With return-data false, the crop app is asked to write to EXTRA_OUTPUT instead of
        // returning a bitmap in the result.
        intent.putExtra("return-data", false);
        // The output is a plain file URI, while input URIs in this class come from getUriFromFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        return intent;
    }


    public File getPhotoFile() {
        return mCurrentPhotoFile;
    }

    /**
     * Points mCropFile at the file behind a picked content URI, so getCropFIle then returns that
     * file.
     */
    public void getCropImageUrl(Uri uri) {
        String path = RealPathFromUriUtils.getRealPathFromUri(
                context, uri);
        mCropFile = new File(path);
    }

    public String getCropImagePath(Uri uri) {
        return RealPathFromUriUtils.getRealPathFromUri(
                context, uri);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void doCropPhoto(int requestCode, Fragment fragment) {
        // This storage check only decides whether a crop starts; getCropImageIntent again replaces
        // the mCropFile created here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(context.getExternalCacheDir(), CACHE_IMAGE);
            if (!file.exists()) {
                file.mkdirs();

            }
            mCropFile = new File(file, getPhotoFileName());

            if (mCurrentPhotoFile != null) {
                try {
                    // Type 3 gives a 1:1 frame with no fixed output size.
                    final Intent intent = getCropImageIntent(
                            getUriFromFile(context, mCurrentPhotoFile), 3, -1, -1);
                    // Without a fragment the context is cast to Activity; a non-Activity context
                    // throws here, which is caught below and shown as a failure toast.
                    if (fragment == null)
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    else
                        fragment.startActivityForResult(intent, requestCode);
                } catch (final Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "失败", Toast.LENGTH_LONG)
                            .show();

                }
            }
        } else {
            Toast.makeText(context, "没有sd卡", Toast.LENGTH_LONG).show();
        }


    }

    public void doCropPhoto(int requestCode) {
        doCropPhoto(requestCode, null);
    }

    /**
     * 查看图片
     */
    public void checkPhoto(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW); // android.intent.action.VIEW
            intent.setDataAndType(uri, "image/*");
            context.startActivity(intent);
        }
    }


    public void getPicFromCapture(int requestCode, Fragment fragment) {

        try {
            // Opening and releasing camera 0 probes access first; if that throws, a toast is shown
            // and no capture intent is started.
            Camera camera = Camera.open(0);
            camera.release();
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtil.showShortToast("相机启动失败，权限可能被禁止");
            return;
        }
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {


                if (!PHOTO_DIR.exists()) {
                    PHOTO_DIR.mkdirs();
                }

                // The full-size photo is written here; its URI is passed to the camera through
                // EXTRA_OUTPUT.
                mCurrentPhotoFile = new File(PHOTO_DIR,
                        getPhotoFileName());

                MyLog.e(String.format("打开相机的地址：   %s",mCurrentPhotoFile.getPath()));
                final Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra("return-data", false);

                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        getUriFromFile(context, mCurrentPhotoFile));
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                if (fragment == null)
                    ((Activity) context).startActivityForResult(intent, requestCode);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else {
                // Without mounted storage no camera is started; only mCropFile is pointed at a
                // file in internal storage.
                File file = new File(context.getFilesDir(), CACHE_IMAGE);
                if (!file.exists()) {
                    file.mkdirs();
                }
                mCropFile = new File(file, getPhotoFileName());
            }

        } catch (Exception e) {
            String errorMsg = e.getLocalizedMessage();
            // The error text shown in the toast is capped at 1024 characters.
            ToastUtil.showShortToast("调用相机失败\n" + errorMsg.substring(0, Math.min(errorMsg.length(), 1024)));
            e.printStackTrace();
        }
    }

    public void getPicFromCapture(int requestCode) {
        getPicFromCapture(requestCode, null);
    }

    private static final String CACHE_IMAGE = "image_thumbs";

    /**
     * 照片以拍照时间命名
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {

        // The name has one-second resolution, so two calls within the same second produce the same
        // file name.
        final Date date = new Date(System.currentTimeMillis());
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";

    }

    public File getCropFIle() {
        return mCropFile;
    }

    // 图片压缩
    public Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        newOpts.inJustDecodeBounds = false;

        newOpts.inSampleSize = 1;// 设置缩放比例

        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;// 当系统内存不够时候图片自动被回收

        // Decodes at full resolution (sample size 1); BitmapFactory returns null when the path
        // cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    // 图片压缩保存
    public File compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        int options = 100;
        // Quality drops by 10 from 100 until the size fits, using integer KB division. For
        // example, a 450 KB result at quality 100 is retried at 90, then 80, and so on. Because of
        // the division, 410,623 bytes counts as 400 and is accepted.
        while (baos.toByteArray().length / 1024 > 400) { // 循环判断如果压缩后图片是否大于400kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

            int length = baos.toByteArray().length;
        }

        MyLog.e("图片丫说");

        // The result goes into PHOTO_DIR under a time-based name. Write errors are only printed,
        // and the File is returned either way.
        mCurrentPhotoFileCache = new File(PHOTO_DIR,
                getPhotoFileName());

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(mCurrentPhotoFileCache);
            try {
                fos.write(baos.toByteArray());
                fos.flush();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        return mCurrentPhotoFileCache;

    }

    public File getCurrentPhotoFileCache() {
        return mCurrentPhotoFileCache;
    }


    @NonNull
    private static Uri getUriFromFile(@NonNull final Context context, @NonNull final File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        // From API 24, a FileProvider content URI with authority package name + ".fileProvider" is
        // used to hand the file to other apps; that provider must be declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
