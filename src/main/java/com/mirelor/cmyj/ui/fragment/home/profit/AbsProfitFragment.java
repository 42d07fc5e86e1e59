/*
 * Shows one paged list of profit records with pull-to-refresh and load-more, and concrete
 * subclasses supply the row adapter. A subclass must assign profitViewModel before onViewCreated
 * runs, because the response listener is registered on it there. Refresh and load-more only ask
 * the view model for a page index. Results come back through that single listener, which appends
 * rows, decides whether more pages exist, rolls the page index back on failure, and stops both
 * spinners. A RESULT_OK from a screen this fragment started reloads the list from page 0.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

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

/**
 * 收益基类fragment
 */
public abstract class AbsProfitFragment<P extends AbsProfitListViewModel.Profit,
        R extends AbsProfitListViewModel.ProfitListResponse<P>>
        extends Fragment implements OnRefreshLoadMoreListener {
    /**
     * Zero-based index of the last page requested. onLoadMore increments it, refresh and view
     * destruction reset it, and a failed response rolls it back.
     */
    protected int currentPage = 0;

    private View mFlProfitBanner;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mListItemRecyclerView;

    protected RecyclerViewNotHeadFootAdapter<P> detailAdapter;
    protected AbsProfitListViewModel<P, R> profitViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(com.mirelor.cmyj.R.layout.fragment_advertising_profit, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(com.mirelor.cmyj.R.id.refreshLayout);
        mListItemRecyclerView = view.findViewById(com.mirelor.cmyj.R.id.list_item);
        mListItemRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 加载刷新监听
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mFlProfitBanner = view.findViewById(com.mirelor.cmyj.R.id.fl_profit_banner);

        // 给父布局设置获取焦点
        mFlProfitBanner.setFocusable(true);
        mFlProfitBanner.setFocusableInTouchMode(true);
        mFlProfitBanner.requestFocus();

        // 明细adapter
        detailAdapter = getMyAdapter();
        mListItemRecyclerView.setAdapter(detailAdapter);
        profitViewModel.setOnProfitListResponseListener(profitListResponse -> {
            // Responses can arrive after the view or activity is gone, so they are dropped here
            // rather than touching detached widgets.
            if (getActivity() == null || getView() == null) {
                return;
            }
            if (!profitListResponse.isSuccess()) {
                Toast.makeText(getActivity(), profitListResponse.getMsg(), Toast.LENGTH_LONG).show();
                detailAdapter.addList(null);
                // Stepping back means the next load-more asks for the same failed page again, and
                // the guard keeps the first page at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.finishRefresh();
                return;
            }

            // 是否有更多数据
            boolean enableLoadMore = true;
            // Integer division: with total 45 and pageSize 10 the limit is 4, so page 4 turns
            // load-more off and page 3 leaves it on.
            if (profitListResponse.getPage() >= profitListResponse.getTotal() / profitListResponse.getPageSize()) {
                enableLoadMore = false;
            }

            // 刷新数据
            detailAdapter.addToList(profitListResponse.getProfit());
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
            mRefreshLayout.setEnableLoadMore(enableLoadMore);
        });
    }

    /**
     * For example, the advertising detail screen returns RESULT_OK after a task is taken, and this
     * reloads the list from the first page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onRefresh(mRefreshLayout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset here so that a rebuilt view starts again from page 0 with no leftover rows.
        currentPage = 0;
        detailAdapter.getList().clear();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The pre-increment sends the next index and also records it, so a failure can roll it
        // back.
        int page = ++currentPage;
        profitViewModel.loadProfits(page);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        currentPage = 0;
        // The list is emptied before page 0 is requested, because the response listener appends
        // rows rather than replacing them.
        detailAdapter.getList().clear();
        profitViewModel.loadProfits(currentPage);
    }

    /**
     * Called once per view creation in onViewCreated, and the result becomes detailAdapter.
     */
    public abstract RecyclerViewNotHeadFootAdapter<P> getMyAdapter();

}
