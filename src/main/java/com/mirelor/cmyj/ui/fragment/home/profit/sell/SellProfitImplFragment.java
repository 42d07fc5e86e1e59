/*
 * A concrete sell-profit list that creates its own SellProfitListViewModelImpl in onCreate. The
 * view model is therefore set before the base onViewCreated registers the response listener. Once
 * that listener is in place, the fragment requests page 0.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.sell;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mirelor.cmyj.adapter.TaskSellListAdapter;

import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

public class SellProfitImplFragment extends SellProfitFragment<SellProfitListViewModelImpl.AdvertisingProfit, SellProfitListViewModelImpl.AdvertisingProfitListResponse> {

    public static SellProfitImplFragment newInstance() {
        return new SellProfitImplFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        profitViewModel = new SellProfitListViewModelImpl();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, so the listener is already registered before any response can
        // arrive.
        profitViewModel.loadProfits(0);
    }

    @Override
    public RecyclerViewNotHeadFootAdapter<SellProfitListViewModelImpl.AdvertisingProfit> getMyAdapter() {
        return new TaskSellListAdapter(null, getContext(),this, 2);
    }
}
