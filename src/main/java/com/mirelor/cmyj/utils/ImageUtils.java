/*
 * Shows a network image in an ImageView by handing the work to the shared ImageLoaderProxy
 * instance.
 */
package com.mirelor.cmyj.utils;

import android.content.Context;
import android.widget.ImageView;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;

/**
 * 网络图片加载
 */
public class ImageUtils {

    public static void loadImg(Context context, String url, ImageView imageView) {
        ImageLoaderProxy.getInstance().displayImage(context, url, imageView);
    }
}
