/*
 * Shows the advertising profit list by plugging AdvertisingProfitListViewModel and
 * TaskAdvListAdapter into the shared AbsProfitFragment, which takes the list item type and the
 * response type as its two type arguments.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.advertising;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mirelor.cmyj.adapter.TaskAdvListAdapter;
import com.mirelor.cmyj.ui.fragment.home.profit.AbsProfitFragment;

import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

public class AdvertisingProfitFragment extends
        AbsProfitFragment<AdvertisingProfitListViewModel.AdvertisingProfit,
                AdvertisingProfitListViewModel.AdvertisingProfitListResponse> {

    public static AdvertisingProfitFragment newInstance() {
        return new AdvertisingProfitFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so that the model already exists when onViewCreated asks it for
        // data.
        profitViewModel = new AdvertisingProfitListViewModel();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests page 0 as soon as the view exists, and the result comes back through the view
        // model's response listener.
        profitViewModel.loadProfits(0);
    }

    @Override
    public RecyclerViewNotHeadFootAdapter<AdvertisingProfitListViewModel.AdvertisingProfit> getMyAdapter() {
        return new TaskAdvListAdapter(null,getContext(),this,2);
    }

}
