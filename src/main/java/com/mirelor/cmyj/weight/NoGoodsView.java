/*
 * A vertical LinearLayout whose content, the view_no_goods layout, is inflated straight into it;
 * it has only a Context constructor, so it is created in code.
 */
package com.mirelor.cmyj.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mirelor.cmyj.R;

/**
 * 商品列表为空时显示的“暂无商品”
 */
public class NoGoodsView extends LinearLayout {

    public NoGoodsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_no_goods, this, true);
    }
}
