/*
 * Shows one paged, pull-to-refresh list of promotion tasks and opens a detail screen when an item
 * is tapped. A fragment is built either with a task type code or with a TimeParamBean. When the
 * bean is present it selects the statistics request filtered by period; otherwise the per-type
 * promotions request is used. Refresh resets pageIndex to zero and load-more advances it.
 * getListDatas then sends the request, and handlerData merges the result into brandBeanList and
 * stops both spinners.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.http.bean.PromotionsBean;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.string.StringUtil;

/**
 * 任务跟踪Fragment
 *
 */
public class TaskTrackingFragment extends Fragment {

    /**
     * Task type code from the "type" argument; it stays 0 when the fragment was built from a
     * TimeParamBean.
     */
    private int type;
    /**
     * Non-null only when the TimeParamBean factory was used; its presence decides both the request
     * in getListDatas and where the detail type comes from on click.
     */
    TimeParamBean timeParamBean;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mListItem;

    RecyclerViewNotHeadFootAdapter<PromotionsBean.ContentBean> adapter;
    private List<PromotionsBean.ContentBean> brandBeanList = new ArrayList<>();
    private int pageSize = 20;
    /**
     * Page number sent as a string with each request, starting at 0 for the first load and after
     * each refresh.
     */
    private int pageIndex = 0;

    public static TaskTrackingFragment newInstance(int type) {
        TaskTrackingFragment fragment = new TaskTrackingFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static TaskTrackingFragment newInstance(TimeParamBean timeParamBean) {
        TaskTrackingFragment fragment = new TaskTrackingFragment();
        Bundle args = new Bundle();
        args.putParcelable("param", timeParamBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getParcelable returns null when only "type" was stored, and getInt returns 0 when only
        // "param" was stored, so each factory leaves the other field at its default.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            timeParamBean = getArguments().getParcelable("param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_task_tracking, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mListItem = view.findViewById(R.id.list_item);

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so handlerData sees a value above zero
                // and appends instead of replacing.
                pageIndex++;
                getListDatas();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to the first page makes handlerData replace the list rather than
                // append to it.
                pageIndex = 0;
                getListDatas();
            }
        });


        initAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListItem.setLayoutManager(layoutManager);
        mListItem.setAdapter(adapter);
        // The first load runs at pageIndex 0 after the adapter is attached, so the response has a
        // list to go into.
        getListDatas();
    }

    private void getListDatas() {
        // Both branches send pageIndex and pageSize as strings and route the result to
        // handlerData; the statistics call also passes the bean's type, year, quarter, month and
        // week.
        if (timeParamBean != null) {
            HttpUtils.getPromotionStatisticDetail(String.valueOf(timeParamBean.getType()), timeParamBean.getYear(), timeParamBean.getQuarter(), timeParamBean.getMonth(), timeParamBean.getWeek(), String.valueOf(pageIndex), String.valueOf(pageSize), new ValueCallback<PromotionsBean>() {
                @Override
                public void onReceiveValue(PromotionsBean promotionsBean) {
                    handlerData(promotionsBean);
                }
            });
        } else {
            HttpUtils.getPromotions(type, String.valueOf(pageIndex), String.valueOf(pageSize), new ValueCallback<PromotionsBean>() {
                @Override
                public void onReceiveValue(PromotionsBean promotionsBean) {
                    handlerData(promotionsBean);
                }
            });
        }
    }

    private void handlerData(PromotionsBean promotionsBean) {
        // Example: after a refresh (pageIndex 0) that returns 20 rows, the list becomes that page;
        // after one load-more (pageIndex 1), the next rows are added behind them. A null response
        // or null content leaves the list untouched.
        if (promotionsBean != null && promotionsBean.getContent() != null) {
            if (pageIndex > 0) {
                brandBeanList.addAll(promotionsBean.getContent());
            } else {
                brandBeanList = promotionsBean.getContent();
            }
            adapter.addList(brandBeanList);
        }
        // Both finish calls run on every response, so whichever spinner is active stops even when
        // no data came back.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<PromotionsBean.ContentBean>(brandBeanList, getActivity()) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_task_tracking, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                ImageView logoView = holder.getView(R.id.iv_logo);
                TextView nameView = holder.getView(R.id.tv_name);
                TextView amountView = holder.getView(R.id.tv_amount);
                TextView statusView = holder.getView(R.id.tv_status);

                // Rows are read from the adapter's own list, not from brandBeanList.
                PromotionsBean.ContentBean info = getList().get(position);
                StringUtil.setTextView(nameView, info.getName());
                StringUtil.setTextView(amountView, "已发放奖励金额" + info.getAmount() + " 元");
                ImageLoaderProxy.getInstance().displayImage(getActivity(), info.getPositionUrl(), logoView);
                StringUtil.setTextView(statusView, info.getStatusDesc());
                // Status 3 gets green text and the icon_task_ongoing drawable; every other status
                // gets grey text and icon_task_end_arrow.
                statusView.setTextColor(Color.parseColor(info.getStatus() == 3 ? "#4BAB44" : "#999999"));
                Drawable drawable = getResources().getDrawable(info.getStatus() == 3 ? R.drawable.icon_task_ongoing : R.drawable.icon_task_end_arrow);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
                // The icon goes in the right-hand compound slot, after the status text.
                statusView.setCompoundDrawables(null, null, drawable, null);
            }
        };


        adapter.setOnItemClickListener(new RecyclerViewNotHeadFootAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A null entry or an item with status 4 opens nothing.
                if (adapter != null && adapter.getList() != null) {
                    PromotionsBean.ContentBean info = adapter.getList().get(pos);
                    if (info == null) {
                        return;
                    }
                    if (info.getStatus() == 4) {
                        return;
                    }
                    // With a TimeParamBean the fragment's own type is 0, so the detail type is
                    // taken from each item's promotion type instead; the id is passed as a string.
                    if (timeParamBean != null) {
                        TaskTrackingInfoActivity.start(getActivity(), info.getPromotionType(), "" + info.getId());
                    } else {
                        TaskTrackingInfoActivity.start(getActivity(), type, "" + info.getId());
                    }
                }
            }
        });
    }
}
