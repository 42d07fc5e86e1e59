/*
 * Draws one dot per page of a ViewPager, with the current page in a second color. setViewPager
 * registers this view as the pager's page-change and adapter-change listener and puts a data-set
 * observer on its adapter. Selecting a page repaints the dots, swapping the adapter moves the
 * observer, and a change in page count remeasures the view. Only the adapter's count and the
 * pager's current item are read. Dots are 3 dp in radius with 8 dp margins unless setMargin
 * changes the margin.
 */
package net.ralroren.base.wight.autoscrollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralroren.base.R;

/**
 * ViewPager 的圆点指示器：每页一个点，当前页高亮
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {

    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    // 点之间的间距（px）
    private float mMargin;
    private boolean mHideEndIndex;

    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mCurrentPage;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mMargin = 8 * density;
        mPaintNormal.setColor(getResources().getColor(R.color.base_indicator_normal));
        mPaintSelected.setColor(getResources().getColor(R.color.base_indicator_selected));
    }

    public void setViewPager(ViewPager viewPager) {
        // Passing the same pager again returns early, so the listeners are never added twice.
        if (mViewPager == viewPager) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
            mViewPager.removeOnAdapterChangeListener(this);
        }
        mViewPager = viewPager;
        // viewPager must be non-null from here on.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.addOnAdapterChangeListener(this);
        watchAdapter(mViewPager.getAdapter());
        mCurrentPage = mViewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * 为 true 时在最后一页隐藏指示器（引导页最后一页有自己的按钮）
     */
    public void hideEndIndex(boolean hide) {
        mHideEndIndex = hide;
        invalidate();
    }

    /**
     * 点之间的间距，单位 dp
     */
    public void setMargin(int marginDp) {
        mMargin = marginDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    private void watchAdapter(PagerAdapter adapter) {
        // The old adapter is unregistered first, so the indicator watches only one adapter at a
        // time.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Example: density 2 and 5 pages give a radius of 6 and a margin of 16, so the width is
        // padding + 60 + 64 + 1 = padding + 125. The +1 covers truncation to int, and resolveSize
        // then applies the parent's limit.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(count - 1, 0) * mMargin + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // With hideEndIndex on, nothing is drawn on the last page; the view keeps its measured
        // space.
        if (mHideEndIndex && mCurrentPage == count - 1) {
            return;
        }
        float total = count * 2 * mRadius + (count - 1) * mMargin;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // The row is centred in the content width, and startX is the centre of the first dot.
        // Example: width 125 with no padding gives a total of 124, so startX is 6.5 and the next
        // centre is 34.5.
        float startX = getPaddingLeft() + (contentWidth - total) / 2f + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = startX + i * (2 * mRadius + mMargin);
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintSelected : mPaintNormal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                 @Nullable PagerAdapter newAdapter) {
        watchAdapter(newAdapter);
        // The current item is read again because the new adapter may start on a different page.
        mCurrentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }
}
