/*
 * Click handler that freezes an adapter reference, five boolean flags, a SellWellBean and two
 * BundleSpikeItem values when it is created, and on click forwards them with the clicked view to
 * TaskHotZoneDetailAdapter.handleBindViewHolderClick1.
 */
package com.mirelor.cmyj.adapter;

import android.view.View;

import com.mirelor.cmyj.ui.activity.shopping.api.bean.response.SellWellBean;
import com.mirelor.cmyj.ui.fragment.sort.api.bean.response.BundleSpikeItem;

public final class TaskHotZoneDetailBoolClickListener implements View.OnClickListener {
    private final TaskHotZoneDetailAdapter adapter;
    private final boolean flag1;
    private final SellWellBean bean;
    private final boolean flag2;
    private final boolean flag3;
    private final boolean flag4;
    private final boolean flag5;
    private final BundleSpikeItem item;
    private final BundleSpikeItem otherItem;

    public TaskHotZoneDetailBoolClickListener(TaskHotZoneDetailAdapter adapter, boolean flag1, SellWellBean bean, boolean flag2, boolean flag3, boolean flag4, boolean flag5, BundleSpikeItem item, BundleSpikeItem otherItem) {
        this.adapter = adapter;
        this.flag1 = flag1;
        this.bean = bean;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.item = item;
        this.otherItem = otherItem;
    }

    @Override
    public final void onClick(View view) {
        // Every field is final, so a listener built for one row keeps that row's flags; a recycled
        // view needs a new listener to see fresh values.
        TaskHotZoneDetailAdapter.handleBindViewHolderClick1(adapter, flag1, bean, flag2, flag3, flag4, flag5, item, otherItem, view);
    }
}
