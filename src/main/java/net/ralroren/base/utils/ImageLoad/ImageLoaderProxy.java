package net.ralroren.base.utils.ImageLoad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import net.ralroren.base.utils.ImageLoad.transform.GlideCircleTransform;

/**
 * One place for loading pictures into ImageViews (Glide through GlideApp). Without a placeholder
 * given, a light grey stands in while loading and when the picture can't be had.
 */
public class ImageLoaderProxy {

    private static volatile ImageLoaderProxy instance;

    private ImageLoaderProxy() {
    }

    public static ImageLoaderProxy getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderProxy.class) {
                if (instance == null) {
                    instance = new ImageLoaderProxy();
                }
            }
        }
        return instance;
    }

    public void displayImage(Context context, String url, ImageView imageView) {
        Drawable empty = new ColorDrawable(Color.parseColor("#FFEEEEEE"));
        GlideApp.with(context)
                .load(url)
                .placeholder(empty)
                .error(empty)
                .into(imageView);
    }

    public void displayImage(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        GlideApp.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(errorId)
                .into(imageView);
    }

    /**
     * The picture cropped to a circle, e.g. a user's head.
     */
    public void displayCircleImage(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        GlideApp.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(errorId)
                .transform(new GlideCircleTransform(context))
                .into(imageView);
    }
}
