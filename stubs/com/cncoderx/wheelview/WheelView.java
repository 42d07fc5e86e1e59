// Stand-in for cncoderx WheelView (not served by Maven Central).
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A vertical picker: the entry in the middle row is the chosen one. Dragging moves the entries;
 * on release the nearest one settles in the middle and the listener hears of the change.
 */
public class WheelView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final List<CharSequence> mEntries = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mRowHeight;
    private int mCurrentIndex;
    private float mScrollOffset;
    private float mLastY;
    private OnWheelChangedListener mListener;

    /**
     * This stub reads no XML attributes. Text size is fixed at 16sp, rows at 40dp and the visible
     * count at five, whereas the library's WheelView takes its entries, item count and text styles
     * from its wheel layout attributes.
     */
    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFDDDDDD);
        mRowHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics()));
    }

    /** Shows the entries, the first one chosen. */
    public void setEntries(Collection<? extends CharSequence> entries) {
        mEntries.clear();
        mEntries.addAll(entries);
        mCurrentIndex = 0;
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /** The chosen entry's index; 0 when there are none. */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(mRowHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += mLastY - event.getY();
                mLastY = event.getY();
                float max = (mEntries.size() - 1 - mCurrentIndex) * mRowHeight;
                float min = -mCurrentIndex * mRowHeight;
                mScrollOffset = Math.max(min, Math.min(max, mScrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * This stub snaps straight to the nearest row when the finger lifts. It has no fling or scroll
     * animation as the library's wheel has.
     */
    private void settle() {
        int oldIndex = mCurrentIndex;
        int newIndex = oldIndex + Math.round(mScrollOffset / mRowHeight);
        newIndex = Math.max(0, Math.min(mEntries.size() - 1, newIndex));
        mScrollOffset = 0;
        if (newIndex != oldIndex) {
            mCurrentIndex = newIndex;
            if (mListener != null) {
                mListener.onChanged(this, oldIndex, newIndex);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mRowHeight / 2f, getWidth(), centerY - mRowHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mRowHeight / 2f, getWidth(), centerY + mRowHeight / 2f, mLinePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < mEntries.size(); i++) {
            // distance of the row from the middle, in rows
            float rows = i - mCurrentIndex - mScrollOffset / mRowHeight;
            if (Math.abs(rows) > VISIBLE_ROWS / 2f + 1) {
                continue;
            }
            float y = centerY + rows * mRowHeight;
            mTextPaint.setColor(Math.abs(rows) < 0.5f ? 0xFF333333 : 0xFFAAAAAA);
            drawEntry(canvas, mEntries.get(i), centerX, y - (fm.ascent + fm.descent) / 2f, rows, mTextPaint);
        }
    }

    /** Draws one entry centred at (x, baseline); rows is its distance from the middle row. */
    protected void drawEntry(Canvas canvas, CharSequence text, float x, float baseline, float rows, Paint paint) {
        canvas.drawText(text, 0, text.length(), x, baseline, paint);
    }
}
