// Stand-in for cncoderx WheelView's Wheel3DView (not served by Maven Central).
package com.cncoderx.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The wheel drawn as a drum: rows away from the middle shrink as if turning away.
 */
public class Wheel3DView extends WheelView {

    public Wheel3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawEntry(Canvas canvas, CharSequence text, float x, float baseline, float rows, Paint paint) {
        float scale = (float) Math.max(0.3, Math.cos(Math.min(Math.abs(rows) * 0.5, Math.PI / 2)));
        canvas.save();
        canvas.scale(1f, scale, x, baseline);
        super.drawEntry(canvas, text, x, baseline, rows, paint);
        canvas.restore();
    }
}
