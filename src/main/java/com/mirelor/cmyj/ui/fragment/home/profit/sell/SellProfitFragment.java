/*
 * Shows a paged list of profit items in a RecyclerView inside a pull-to-refresh layout; subclasses
 * supply the item type, the adapter and the view model. Refresh resets currentPage to 0 and clears
 * the list, while load-more increments currentPage, and both then call
 * profitViewModel.loadProfits. Results come back through a listener registered in onViewCreated,
 * which appends the items, or on failure shows the message and rolls the page back. A subclass
 * must assign profitViewModel before onViewCreated runs and must supply the adapter through
 * getMyAdapter.
 */
package com.mirelor.cmyj.ui.fragment.home.profit.sell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

public abstract class SellProfitFragment<P extends SellProfitListViewModel.Profit, R extends SellProfitListViewModel.ProfitListResponse<P>> extends Fragment implements OnRefreshLoadMoreListener {


    protected RecyclerViewNotHeadFootAdapter<P> detailAdapter;
    protected SellProfitListViewModel<P, R> profitViewModel;
    protected RecyclerView mListItemRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based index of the page last requested. It is changed before the request is sent and
     * rolled back if the request fails.
     */
    protected int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.mirelor.cmyj.R.layout.fragment_sell_profit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(com.mirelor.cmyj.R.id.refreshLayout);
        mListItemRecyclerView = view.findViewById(com.mirelor.cmyj.R.id.list_item);
        // The layout manager switches vertical scrolling off, so the list never scrolls by itself.
        mListItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mFlProfitBanner = view.findViewById(com.mirelor.cmyj.R.id.fl_profit_banner);
        mFlProfitBanner.setFocusable(true);
        mFlProfitBanner.setFocusableInTouchMode(true);
        mFlProfitBanner.requestFocus();

        detailAdapter = getMyAdapter();

        mListItemRecyclerView.setAdapter(detailAdapter);

        // Registered after the adapter is created, so every response finds detailAdapter already
        // set.
        profitViewModel.setOnProfitListResponseListener(response -> {
            // A reply can arrive after the fragment has lost its activity or its view; in that
            // case it is dropped.
            if (getActivity() == null || getView() == null) {
                return;
            }
            if (!response.isSuccess()) {
                Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_LONG).show();
                detailAdapter.addList(null);
                // Undoes the increment from onLoadMore, so the next load-more retries the same
                // page; the page never goes below 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                return;
            }
            // For example, with total 30 and page size 10, page 2 gives 2 < 3, so load-more stays
            // on; page 3 gives 3 < 3, which is false, so load-more is turned off.
            final boolean hasMore = response.getPage() < response.getTotal() / response.getPageSize();
            detailAdapter.addToList(response.getProfit());
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(hasMore);
        });
    }

    public abstract RecyclerViewNotHeadFootAdapter<P> getMyAdapter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the list, and it reloads from the first page.
        if (resultCode == Activity.RESULT_OK) {
            onRefresh(mRefreshLayout);
        }
    }

    private View mFlProfitBanner;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a recreated view starts again at page 0 with no old items.
        currentPage = 0;
        detailAdapter.getList().clear();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        currentPage++;
        profitViewModel.loadProfits(currentPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 0;
        detailAdapter.getList().clear();
        profitViewModel.loadProfits(currentPage);
    }
}
