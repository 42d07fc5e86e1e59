/*
 * List page showing task records fetched page by page through TaskRecordPresenter, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. Two values are shared across calls: the
 * current page index and the int type code. refresh(type) stores a new code and starts a refresh,
 * whose listener resets the page to 0 and requests that page. Results return through
 * getPromotionList, which replaces or extends the list and hands it to the adapter, while getError
 * rolls the page index back. Each row shows a status, name, amount and a type label, and a tap
 * opens one of three detail screens chosen by the row's promotion type.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpFragment;
import com.mirelor.cmyj.ui.activity.user.task.bean.PromotionBean;
import com.mirelor.cmyj.ui.activity.user.task.bean.TaskBean;
import com.mirelor.cmyj.ui.activity.user.task.mvp.TaskRecordPresenter;
import com.mirelor.cmyj.ui.activity.user.task.mvp.TaskRecordView;
import com.mirelor.cmyj.ui.fragment.home.profit.advertising.AdvertisingProfitDetailActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.product.ProductProfitDetailActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.sell.SellProfitDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;

public class TaskRecordFragment extends BaseMvpFragment<TaskRecordView, TaskRecordPresenter> implements TaskRecordView {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Page to request next: it starts at 0, is set to 0 on refresh and is incremented on load
     * more.
     */
    private int pageIndex;
    /**
     * Code sent with every request; it stays 0 until refresh sets it.
     */
    private int type;

    private RecyclerView mRecyclerView;

    /**
     * Rows per page, sent as a string with each request.
     */
    private int pageSize = 20;


    /**
     * Creates the fragment with an empty argument bundle; the type arrives later through refresh.
     */
    public static TaskRecordFragment newInstance() {
        TaskRecordFragment fragment = new TaskRecordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_record;
    }

    private void setType(int type) {
        this.type = type;
    }

    /**
     * Needs initView to have run, because mRefreshLayout is bound there. autoRefresh starts the
     * refresh animation and calls the listener set in initView, which makes the actual request.
     */
    public void refresh(int type) {
        setType(type);
        mRefreshLayout.autoRefresh();
    }


    @Override
    protected void initData() {
        // First load, using whatever pageIndex and type hold at this point.
        getPresenter().getPromotionList(type, String.valueOf(pageIndex), String.valueOf(pageSize));
    }

    @Override
    protected void initView(View v) {
        mRefreshLayout = v.findViewById(R.id.refreshLayout);
        mRecyclerView = v.findViewById(R.id.recycler_view);
        initListAdapter();
        // A refresh always restarts from page 0, so getPromotionList replaces the list instead of
        // appending to it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {

            pageIndex = 0;
            getPresenter().getPromotionList(type, String.valueOf(pageIndex), String.valueOf(pageSize));

        });
        // Load more requests the next page; if the request fails, getError moves the index back.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {

            pageIndex++;
            getPresenter().getPromotionList(type, String.valueOf(pageIndex), String.valueOf(pageSize));
        });

    }

    private void initListAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // adapter is a field built when the fragment is constructed, so it already exists here.
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Backing list for the adapter: on page 0 it is replaced by the response's list, and on later
     * pages the response is appended.
     */
    List<TaskBean> taskLists = new ArrayList<>();

    @Override
    public TaskRecordPresenter createPresenter() {
        return new TaskRecordPresenter(mActivity);
    }


    RecyclerViewNotHeadFootAdapter adapter = new RecyclerViewNotHeadFootAdapter<TaskBean>(taskLists, getActivity()) {

        @Override
        protected RecyclerViewHolder myCreateViewHolder(ViewGroup adapter, int viewType) {
            return new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_task_record, adapter, false));
        }

        @Override
        protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
            ImageView iv_profit = (ImageView) holder.getView(R.id.iv_profit);
            TextView tv_doTask = (TextView) holder.getView(R.id.tv_do_task);
            TextView tv_profit_title = (TextView) holder.getView(R.id.tv_profit_title);
            TextView tv_profit_desc = (TextView) holder.getView(R.id.tv_profit_desc);
            TextView tv_status = (TextView) holder.getView(R.id.tv_status);
            CardView cardView = (CardView) holder.getView(R.id.card_view);
            TaskBean bean = getList().get(position);
            ImageLoaderProxy.getInstance().displayImage(mActivity,bean.getPositionUrl(),iv_profit);
            // Status 3 counts as ongoing, with green text and the ongoing icon; every other status
            // shows the ended text, grey color and arrow icon.
            StringUtil.setTextView(tv_doTask, bean.getStatus() == 3 ? "进行中" : "已结束");
            tv_doTask.setTextColor(Color.parseColor(bean.getStatus() == 3 ? "#4BAB44" : "#999999"));
            Drawable drawable = getResources().getDrawable(bean.getStatus() == 3 ? R.drawable.icon_task_ongoing : R.drawable.icon_task_end_arrow);
            // setCompoundDrawables draws only within the drawable's bounds, so bounds are set
            // first from the drawable's own size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            tv_doTask.setCompoundDrawables(null, null, drawable, null);
            StringUtil.setTextView(tv_profit_title, bean.getName());
            StringUtil.setTextView(tv_profit_desc, "总奖励金额 " + bean.getAmount() + " 元");
            // Types 1, 2 and 3 set both the label and the card color. Any other type sets neither,
            // so a recycled row keeps what its previous bind left.
            switch (bean.getPromotionType()) {
                case 1:

                    tv_status.setText("广告");
                    cardView.setCardBackgroundColor(Color.parseColor("#6699FF"));
                    break;
                case 2:
                    tv_status.setText("派样");
                    cardView.setCardBackgroundColor(Color.parseColor("#FF9900"));
                    break;
                case 3:
                    tv_status.setText("销售");
                    cardView.setCardBackgroundColor(Color.parseColor("#FF5638"));
                    break;
            }
            // The same promotion type picks the detail screen, which receives the bean's id and
            // true. A type outside 1 to 3 makes the tap do nothing.
            holder.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getPromotionType() == 1) {
                        AdvertisingProfitDetailActivity.start(getActivity(),bean.getId(),true);
                    } else if (bean.getPromotionType() == 2) {
                        ProductProfitDetailActivity.start(getActivity(),bean.getId(),true);
                    } else if (bean.getPromotionType() == 3) {
                        SellProfitDetailActivity.start(getActivity(),bean.getId(),true);
                    }
                }
            });

        }
    };

    @Override
    public void getPromotionList(PromotionBean bean) {
        // A null bean or null content leaves the list unchanged, but the indicators below are
        // still stopped.
        if (bean != null && bean.getContent() != null) {

            // Page 0 replaces the list and later pages append to it. For example, page 0 with 20
            // rows followed by page 1 with 20 rows gives the adapter 40 rows.
            if (pageIndex > 0) {
                taskLists.addAll(bean.getContent());
            } else {
                taskLists = bean.getContent();
            }
            adapter.addList(taskLists);
        }
        // Both are called because one callback ends either a refresh or a load more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getError(String msg) {
        // Undoes the load-more increment so the next load more asks for the same page again. For
        // example, a failed page 2 sets the index to 1, and the retry requests page 2. A failure
        // on page 0 leaves the index at 0.
        if (pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
