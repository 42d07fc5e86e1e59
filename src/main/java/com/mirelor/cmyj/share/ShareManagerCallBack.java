/*
 * Shares a web page to WeChat through ShareSDK. The first overload turns the SDK's three callbacks
 * into BusShareListener calls. The second puts title, text, url and imageUrl into a map and shares
 * it on a new Wechat Platform.
 */
package com.mirelor.cmyj.share;

import android.app.Activity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * ShareSDK 分享网页到微信，结果回调给页面（H5 的 openShare）
 */
public class ShareManagerCallBack {
    /**
     * The platform name passed to the Platform constructor.
     */
    private static final String WECHAT = "Wechat";

    /**
     * 分享结果
     */
    public interface BusShareListener {
        void share();

        void fail();

        void cancel();
    }

    public static void share(Activity activity, String title, String desc, String url, String pic, BusShareListener listener) {
        // Turns the SDK callbacks into simple calls: complete to share, error to fail, cancel to
        // cancel. The details passed with each callback are dropped.
        share(activity, title, desc, url, pic, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                listener.share();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                listener.fail();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                listener.cancel();
            }
        });
    }

    public static void share(Activity activity, String title, String desc, String url, String pic, PlatformActionListener listener) {
        // Uses the exact parameter keys this call passes to ShareSDK. pic goes in as a remote
        // image URL.
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("text", desc);
        params.put("url", url);
        params.put("imageUrl", pic);
        // A new Platform is made for every share, so listeners never carry over between shares.
        Platform platform = new Platform(activity, WECHAT);
        platform.setPlatformActionListener(listener);
        platform.share(params);
    }
}
