// Stand-in for Umeng share's ShareAction (not served by Maven Central; share service not rebuilt).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share. The share service is not rebuilt: share() logs what is shared and reports on the main
 * looper onStart, then onError without the platform's app on the device, onResult with it.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";

    private final Activity mActivity;
    private String mText;
    private UMWeb mMedia;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        Log.i(TAG, "share to " + mPlatform + ": " + mText + " " + mMedia);
        if (mListener == null) {
            return;
        }
        boolean installed = UMShareAPI.get(mActivity).isInstall(mActivity, mPlatform);
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onStart(mPlatform);
            if (installed) {
                mListener.onResult(mPlatform);
            } else {
                mListener.onError(mPlatform, new IllegalStateException(mPlatform + " app not installed"));
            }
        });
    }
}
