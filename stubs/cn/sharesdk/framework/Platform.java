// Stand-in for ShareSDK's Platform (not served by Maven Central; share service not rebuilt).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * A share target by name. The share service is not rebuilt: share() logs the parameters; without
 * the WeChat app on the device it reports the share as failed through onError on the main looper,
 * with the app it reports it as done through onComplete.
 */
public class Platform {
    public static final int ACTION_SHARE = 1;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context mContext;
    private final String mName;
    private PlatformActionListener mListener;

    public Platform(Context context, String name) {
        mContext = context.getApplicationContext();
        mName = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(HashMap<String, Object> params) {
        Log.i("Platform", "share to " + mName + ": " + params);
        if (mListener == null) {
            return;
        }
        boolean installed;
        try {
            mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        boolean done = installed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (done) {
                mListener.onComplete(this, ACTION_SHARE, params);
            } else {
                mListener.onError(this, ACTION_SHARE, new IllegalStateException("WeChat client not installed"));
            }
        });
    }
}
