// Stand-in for Umeng share's SnsPlatform (not served by Maven Central; share service not rebuilt).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share target as the share board shows it.
 */
public class SnsPlatform {
    public SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
