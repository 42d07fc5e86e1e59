/*
 * A pager adapter that builds one center-cropped ImageView per banner and opens a full-screen
 * image dialog when a page is tapped. It keeps the caller's list references rather than copies, so
 * a caller that clears and refills those lists changes what the adapter shows. The dialog starts
 * at the tapped position.
 */
package com.mirelor.cmyj.ui.activity.detail;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mirelor.cmyj.ui.fragment.home.api.bean.Advertise;
import com.mirelor.cmyj.weight.ImageViewPageDialog;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;

/**
 * 商品图片轮播；点击看大图，大图用带水印的图片（没有水印图时用原图）
 */
public class AutoViewPagerAdapter extends PagerAdapter {
    private Activity mActivity;
    private List<Advertise> banners;
    private List<Advertise> waterBanners;

    public AutoViewPagerAdapter(Activity activity, List<Advertise> banners, List<Advertise> waterBanners) {
        this.mActivity = activity;
        // A null list becomes an empty one, so getCount and the click handler never dereference
        // null.
        this.banners = banners != null ? banners : new ArrayList<>();
        this.waterBanners = waterBanners != null ? waterBanners : new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Only the plain banners decide the page count; the watermark list affects only the dialog
        // contents.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison is
        // enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderProxy.getInstance().displayImage(mActivity, banners.get(position).pic_url, imageView);
        // The image list is built on each tap, not here, so it reflects the lists' contents at the
        // moment of the tap.
        imageView.setOnClickListener(v -> {
            List<String> images = new ArrayList<>();
            // Example: with 3 banners and 0 watermark images, the dialog shows the 3 plain images;
            // with 3 watermark images, it shows those instead.
            for (Advertise advertise : waterBanners.isEmpty() ? banners : waterBanners) {
                images.add(advertise.pic_url);
            }
            new ImageViewPageDialog(mActivity, images, position, true).show();
        });
        // The page fills the pager in both directions before it is returned as the key.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key passed back is the ImageView added in instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
