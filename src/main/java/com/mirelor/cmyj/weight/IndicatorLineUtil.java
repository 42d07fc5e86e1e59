/*
 * Narrows TabLayout's indicator by reaching its internal tab container through reflection. Each
 * tab then gets an equal width with side margins. If neither known field can be read, the tabs are
 * left unchanged.
 */
package com.mirelor.cmyj.weight;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import net.ralroren.base.utils.log.MyLog;

/**
 * TabLayout 的指示线宽度：给每个 tab 左右留出边距（dp），指示线随 tab 变窄
 */
public class IndicatorLineUtil {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout tabStrip = getTabStrip(tabs);
        if (tabStrip == null) {
            return;
        }
        // dp to pixels, truncated, e.g. 10dp at density 3 gives 30px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip,
                tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip,
                tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View child = tabStrip.getChildAt(i);
            // Padding is cleared so that only the margins set the space around each tab.
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * tab 的容器是 TabLayout 的私有字段（support 28 为 slidingTabIndicator，旧版为 mTabStrip）
     */
    private static LinearLayout getTabStrip(TabLayout tabs) {
        // Names are tried in order and the first readable field wins; each miss is logged.
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                return (LinearLayout) field.get(tabs);
            } catch (Exception e) {
                MyLog.e("TabLayout 没有字段 " + name);
            }
        }
        return null;
    }
}
