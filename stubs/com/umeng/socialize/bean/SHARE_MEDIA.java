// Stand-in for Umeng share's SHARE_MEDIA (not served by Maven Central; share service not rebuilt).
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Share targets, each with the package of the app that has to be installed for it.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public SnsPlatform toSnsPlatform() {
        return new SnsPlatform(this);
    }
}
