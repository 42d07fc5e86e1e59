/*
 * Shows a paged list of past withdrawals, with a total sum above the list. Pull-to-refresh sets
 * page to 0 and load-more increments it, and both then call the presenter's getRecordList with
 * page and pageSize as strings. The presenter answers through withdraws or getError. The page
 * field is state shared between the listeners and those callbacks: withdraws uses it to choose
 * between appending and replacing, and getError rolls it back. The anonymous adapter binds each
 * CashOutListBean from listBeans into an item_cash_record row.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.CashOutListBean;
import com.mirelor.cmyj.ui.activity.user.cashout.beans.CashOutResponse;
import com.mirelor.cmyj.ui.activity.user.cashout.mvp.CashOutRecordPresenter;
import com.mirelor.cmyj.ui.activity.user.cashout.mvp.CashOutRecordView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

public class CashOutRecordActivity extends BaseMvpActivity<CashOutRecordView, CashOutRecordPresenter> implements CashOutRecordView  {
    private SmartRefreshLayout mRefreshLayout;
    private TitleBar mTitle;
    private TextView mTvPrice;
    private RecyclerView mRecyclerView;
    /**
     * Zero-based page index sent to the server. It starts at 0 from the int default, so the first
     * load from initData asks for page 0.
     */
    private int page;
    /**
     * Backing list handed to the adapter when it is built. withdraws either appends to it or
     * replaces the reference.
     */
    List<CashOutListBean> listBeans = new ArrayList<>();
    RecyclerViewNotHeadFootAdapter<CashOutListBean> adapter = new RecyclerViewNotHeadFootAdapter<CashOutListBean>(listBeans, mActivity) {
        @Override
        protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_cash_record, parent, false));
        }

        @Override
        protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
            TextView tvDesc = holder.getView(R.id.tv_desc);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tvCashPrice = holder.getView(R.id.tv_cash_price);
            TextView tvStatus = holder.getView(R.id.tv_status);

            // Null entries are skipped, so a recycled row keeps whatever text it showed before.
            CashOutListBean listBean = getList().get(position);
            if (listBean != null) {
                StringUtil.setTextView(tvDesc, listBean.getDesc());
                // The raw date is formatted by TimeUtil.getYMD06 and the amount by
                // StringUtil.formatZero before display.
                StringUtil.setTextView(tvTime, TimeUtil.getYMD06(listBean.getDate()));
                StringUtil.setTextView(tvCashPrice, StringUtil.formatZero(listBean.getWithdrawAmount()));
                StringUtil.setTextView(tvStatus, listBean.getStatus());
            }
        }
    };
    /**
     * Number of records requested per page. It is sent as a string together with each page index.
     */
    private int pageSize = 20;

    /**
     * Opens the record screen from any Context and passes no extras.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, CashOutRecordActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out_record;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("提现记录").setLeftClickFinish(this);
        mTvPrice = findViewById(R.id.tv_price);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Refresh restarts at page 0 so that withdraws replaces the list instead of appending to
        // it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 0;
            getPresenter().getRecordList(String.valueOf(page), String.valueOf(pageSize));
        });
        // Load-more moves to the next page before the request is made. getError undoes this step
        // if the request fails.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().getRecordList(String.valueOf(page), String.valueOf(pageSize));
        });
        initListAdapter();

    }

    private void initListAdapter() {
        // Vertical scrolling is switched off on the layout manager, so the RecyclerView does not
        // scroll by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // Gives initial focus to the title's left image so that focus does not start on the list.
        mTitle.getLeftImgView().setFocusable(true);
        mTitle.getLeftImgView().setFocusableInTouchMode(true);
        mTitle.getLeftImgView().requestFocus();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The first load uses the current page, which is 0 on a fresh screen.
        getPresenter().getRecordList(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void withdraws(CashOutResponse cashOutResponse) {
        // Both indicators are closed because this callback cannot tell whether a refresh or a
        // load-more started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (cashOutResponse != null) {
            // The sum is shown even when content is null.
            mTvPrice.setText(StringUtil.formatZero(cashOutResponse.getSum()));
            List<CashOutListBean> content = cashOutResponse.getContent();
            if (content != null) {
                // Worked case: page 0 returned 20 items, then load-more sets page to 1 and the
                // next 20 are appended, giving 40. A refresh sets page back to 0, and the response
                // list then replaces the old one.
                if (page > 0) {
                    listBeans.addAll(content);
                } else {
                    listBeans = content;
                }
                // The current listBeans, whether appended to or replaced, is handed to the adapter
                // for display.
                adapter.addList(listBeans);
            }
        }
    }

    @Override
    public void getError(String error) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Rolls back the load-more increment so the next load-more asks for the same page again.
        // Example: page goes from 2 to 3, the request fails, page returns to 2, and the next
        // attempt requests 3 again. Page 0 is left unchanged.
        if (page > 0) {
            page--;
        }
        ToastUtil.showShortToast(error);
    }

    @Override
    public CashOutRecordPresenter createPresenter() {
        // The presenter is built with mActivity as its context.
        return new CashOutRecordPresenter(mActivity);
    }
}
