/*
 * Draws a 270-degree arc gauge: a light background arc with a colored arc over it, whose length
 * follows setInsideProgress. Both arcs share one square bounds rectangle, computed at draw time.
 */
package com.mirelor.cmyj.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆弧进度：灰色底弧上按百分比画出进度弧
 */
public class ArcProgressBarView extends View {
    /**
     * Angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves a 90-degree
     * gap centered at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mInsideProgress;

    public ArcProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6dp stroke in pixels, e.g. 18px at density 3.
        float width = 6 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(width);
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);
        mBgPaint.setColor(Color.parseColor("#EEEEEE"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(width);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#FF5638"));
    }

    /**
     * @param progress 进度 0-100
     */
    public void setInsideProgress(int progress) {
        // Clamped to the range, e.g. 150 becomes 100 and -5 becomes 0.
        mInsideProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Inset by half the stroke so the round caps are not clipped; the square uses the shorter
        // side and sits at the top-left.
        mRect.set(half, half, size - half, size - half);
        canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE, false, mBgPaint);
        if (mInsideProgress > 0) {
            // Progress 50 sweeps 270 * 50 / 100 = 135 degrees.
            canvas.drawArc(mRect, START_ANGLE, SWEEP_ANGLE * mInsideProgress / 100, false, mProgressPaint);
        }
    }
}
