/*
 * Converts dp values to pixels using the screen density.
 */
package com.mirelor.cmyj.utils.live;

import android.content.Context;

/**
 * dp 转 px
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 10dp at density 2.75 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
