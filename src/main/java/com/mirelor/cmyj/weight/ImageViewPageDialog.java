/*
 * Full-screen image viewer: a ViewPager whose adapter builds one ImageView per URL on demand and
 * loads it through ImageLoaderProxy, while a page listener keeps the index label current. The
 * constructor stores the list and the starting page; onCreate wires the pager, jumps to the start
 * page and writes the first label.
 */
package com.mirelor.cmyj.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;

/**
 * 全屏查看大图，左右滑动切换，点击图片关闭；showIndex 为 true 时显示“当前/总数”
 */
public class ImageViewPageDialog extends Dialog {
    private Context mContext;
    /**
     * Starts empty, so a null list gives zero pages; a non-null list is kept as the same object.
     */
    private List<String> images = new ArrayList<>();
    private int position;
    private boolean showIndex;

    public ImageViewPageDialog(Context context, List<String> images, int position, boolean showIndex) {
        // The fullscreen black theme removes the title and status bars, and onCreate also sizes
        // the window to match its parent.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.mContext = context;
        if (images != null) {
            this.images = images;
        }
        this.position = position;
        this.showIndex = showIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_view_page);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        TextView indexTv = findViewById(R.id.tv_index);
        indexTv.setVisibility(showIndex ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its ImageView itself, so the key object returned by instantiateItem
                // is the view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int index) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoaderProxy.getInstance().displayImage(mContext, images.get(index), imageView);
                // Tapping any image closes the whole dialog.
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int index, @NonNull Object object) {
                // Pages outside the pager's kept range are removed, and instantiateItem builds and
                // loads them again when they return.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The label is 1-based, e.g. the third of five images shows 3/5.
                indexTv.setText(String.format("%d/%d", index + 1, images.size()));
            }
        });
        // Out-of-range positions are ignored and the pager stays on the first page; false jumps
        // there without animation.
        if (position >= 0 && position < images.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the label directly for the opening page instead of relying on onPageSelected.
        indexTv.setText(String.format("%d/%d", viewPager.getCurrentItem() + 1, images.size()));
    }
}
