/*
 * An image view that draws a red circular count badge over its top-right corner, after the image
 * itself; setNum stores the count and redraws.
 */
package com.mirelor.cmyj.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 右上角带数字角标的图片（购物车、订单数）；数字为 0 时不画角标，超过 99 显示 99+
 */
public class NumImageView extends AppCompatImageView {

    private int num = 0;
    private Paint bgPaint;
    private Paint textPaint;

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#FF4E3C"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Negative counts hide the badge as well.
        if (num <= 0) {
            return;
        }
        // The badge radius is a quarter of the shorter side; e.g. 80x80 gives radius 20 centered
        // at (60, 20), touching the top and right edges.
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, bgPaint);
        String text = num > 99 ? "99+" : String.valueOf(num);
        // The three-character "99+" gets a smaller font: radius 20 gives size 16 instead of 22.
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.8f : 1.1f));
        // 文字竖直居中
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, cx, baseline, textPaint);
    }
}
