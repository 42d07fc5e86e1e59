/*
 * Passes each detail value from LiveData on to the activity's static bind step. The activity's
 * views are captured once, when the observer is built. Each emitted value is cast to
 * SellProfitDetailResponse and handed, with those views, to SellProfitDetailActivity.bindDetail.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.sell;

import android.arch.lifecycle.Observer;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralroren.base.utils.title.TitleBar;

/**
 * Implements the raw Observer type, so onChanged receives a plain Object, and every value emitted
 * must be a SellProfitDetailResponse for the cast to succeed.
 */
public final class SellProfitDetailObserver implements Observer {
    private final SellProfitDetailActivity activity;
    private final TextView textView1;
    private final TextView textView2;
    private final TextView textView3;
    private final TextView textView4;
    private final TextView textView5;
    private final TextView textView6;
    private final TextView textView7;
    private final TitleBar titleBar;
    private final TextView textView8;
    private final TextView textView9;
    private final TextView textView10;
    private final TextView textView11;
    private final ImageView imageView;

    /**
     * The argument order must match the parameter order of bindDetail, because the fields are
     * forwarded by position and nothing maps them by role.
     */
    public SellProfitDetailObserver(SellProfitDetailActivity activity, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TitleBar titleBar, TextView textView8, TextView textView9, TextView textView10, TextView textView11, ImageView imageView) {
        this.activity = activity;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.titleBar = titleBar;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.imageView = imageView;
    }

    @Override
    public final void onChanged(Object value) {
        // Runs on every emission, so all the views are bound again from the new value each time
        // rather than updated one field at a time.
        SellProfitDetailActivity.bindDetail(this.activity, this.textView1, this.textView2, this.textView3, this.textView4, this.textView5, this.textView6, this.textView7, this.titleBar, this.textView8, this.textView9, this.textView10, this.textView11, this.imageView, (SellProfitDetailViewModel.SellProfitDetailResponse)value);
    }
}
