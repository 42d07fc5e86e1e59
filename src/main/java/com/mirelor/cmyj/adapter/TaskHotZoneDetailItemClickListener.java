/*
 * Click handler for a TaskHotZoneDetailAdapter row. It stores the row's beans, position, text and
 * views when created, and on click passes them, with the clicked view last, to
 * handleBindViewHolderClick2. Its fields match BannerDetailItemClickListener's, but it targets a
 * different adapter and calls that adapter's second handler rather than
 * handleBindViewHolderClick1, which TaskHotZoneDetailBoolClickListener uses.
 */
package com.mirelor.cmyj.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.InventoryProductInfo;

public final class TaskHotZoneDetailItemClickListener implements View.OnClickListener {
    private final TaskHotZoneDetailAdapter adapter;
    private final SellWellBean bean;
    private final BundleSpikeItem item;
    private final TextView textView;
    private final int position;
    private final String text;
    private final View contentView;
    private final ImageView imageView;
    private final LinearLayout layout;
    private final View operationView;
    private final InventoryProductInfo info;

    /**
     * All values are captured once, and the position stays the one given here even if the list
     * later shifts, so the handler sees the row as it was when bound.
     */
    public TaskHotZoneDetailItemClickListener(TaskHotZoneDetailAdapter adapter, SellWellBean bean, BundleSpikeItem item, TextView textView, int position, String text, View contentView, ImageView imageView, LinearLayout layout, View operationView, InventoryProductInfo info) {
        this.adapter = adapter;
        this.bean = bean;
        this.item = item;
        this.textView = textView;
        this.position = position;
        this.text = text;
        this.contentView = contentView;
        this.imageView = imageView;
        this.layout = layout;
        this.operationView = operationView;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        TaskHotZoneDetailAdapter.handleBindViewHolderClick2(adapter, bean, item, textView, position, text, contentView, imageView, layout, operationView, info, view);
    }
}
