// Stand-in for ShareSDK's Platform (not served by Maven Central; share service not rebuilt).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

/**
 * A share target by name. The share service is not rebuilt: share() logs the parameters and
 * reports them back as done through onComplete on the main looper.
 */
public class Platform {
    public static final int ACTION_SHARE = 1;

    private final String mName;
    private PlatformActionListener mListener;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(HashMap<String, Object> params) {
        Log.i("Platform", "share to " + mName + ": " + params);
        if (mListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> mListener.onComplete(this, ACTION_SHARE, params));
        }
    }
}
