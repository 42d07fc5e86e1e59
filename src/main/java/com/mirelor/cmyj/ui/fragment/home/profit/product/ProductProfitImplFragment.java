/*
 * Concrete profit list that plugs ProductProfitListViewModelImpl and TaskProductListAdapter into
 * the base fragment, and fetches the first page as soon as the view exists.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.product;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mirelor.cmyj.adapter.TaskProductListAdapter;

import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

public class ProductProfitImplFragment extends ProductProfitFragment<ProductProfitListViewModelImpl.AdvertisingProfit, ProductProfitListViewModelImpl.AdvertisingProfitListResponse> {

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ProductProfitImplFragment.
     */
    public static ProductProfitImplFragment newInstance() {
        return new ProductProfitImplFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it is already set when the base onViewCreated registers its
        // response listener on it.
        profitViewModel = new ProductProfitListViewModelImpl();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the listener is already registered when the first
        // page is requested.
        profitViewModel.loadProfits(0);
    }

    @Override
    public RecyclerViewNotHeadFootAdapter<ProductProfitListViewModelImpl.AdvertisingProfit> getMyAdapter() {
        return new TaskProductListAdapter(null, getContext(), this, 2);
    }
}
