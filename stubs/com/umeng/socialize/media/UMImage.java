// Stand-in for Umeng share's UMImage (not served by Maven Central; share service not rebuilt).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image from the app's resources.
 */
public class UMImage {
    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    @Override
    public String toString() {
        return "UMImage(" + mResId + ")";
    }
}
