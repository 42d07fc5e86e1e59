/*
 * Shows the user's submitted feedback with the support replies as a pageable list. Pull-to-refresh
 * sets page to 0 and load-more increments it. Both ask the presenter for one page of pageSize
 * items, and the answer comes back through getFeedbackList or getError. Page 0 replaces the list,
 * a later page is appended, and a failed request moves page back so the same page is requested
 * again.
 */
package com.mirelor.cmyj.ui.activity.server;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.server.api.bean.FeedbackBean;
import com.mirelor.cmyj.ui.activity.server.mvp.HelpPresenter;
import com.mirelor.cmyj.ui.activity.server.mvp.HelpView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 帮助中心：我的反馈及客服回复
 */
public class HelpActivity extends BaseMvpActivity<HelpView, HelpPresenter> implements HelpView {

    private TitleBar mTitle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewNotHeadFootAdapter<FeedbackBean> adapter;
    private List<FeedbackBean> feedbacks = new ArrayList<>();
    /**
     * Zero-based index of the page last requested; initData loads page 0 because the field starts
     * at 0.
     */
    private int page;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("帮助中心").setLeftClickFinish(mActivity);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recycler_view);

        adapter = new RecyclerViewNotHeadFootAdapter<FeedbackBean>(feedbacks, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_feedback, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                FeedbackBean bean = getList().get(position);
                if (bean != null) {
                    StringUtil.setTextView(holder.getTextView(R.id.tv_content), bean.getContent());
                    // An empty or null reply shows "客服暂未回复". Otherwise the reply gets a prefix,
                    // for example "已处理" becomes "回复：已处理".
                    StringUtil.setTextView(holder.getTextView(R.id.tv_reply), TextUtils.isEmpty(bean.getReply()) ? "客服暂未回复" : "回复：" + bean.getReply());
                    StringUtil.setTextView(holder.getTextView(R.id.tv_time), TimeUtil.getYMD06(bean.getDate()));
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        // Going back to page 0 makes getFeedbackList replace the list instead of appending to it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 0;
            getPresenter().getFeedbackList(String.valueOf(page), String.valueOf(pageSize));
        });
        // The page is advanced before the request and getError undoes it on failure. From page 1,
        // a load-more asks for page 2, and if that fails page returns to 1.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().getFeedbackList(String.valueOf(page), String.valueOf(pageSize));
        });
    }

    @Override
    protected void initData() {
        getPresenter().getFeedbackList(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void getFeedbackList(List<FeedbackBean> beans) {
        // Both indicators are finished on every answer, because the code does not record which
        // gesture started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (beans != null) {
            // A page above 0 is appended, and page 0 replaces the list with the presenter's list
            // object itself, so later pages are appended into it.
            if (page > 0) {
                feedbacks.addAll(beans);
            } else {
                feedbacks = beans;
            }
            // The adapter receives the whole accumulated list each time, including after an empty
            // page.
            adapter.addList(feedbacks);
        }
    }

    @Override
    public void getError(String error) {
        // Takes back the load-more increment; a failed first-page request leaves page at 0 and
        // shows no message.
        if (page > 0) {
            page--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public HelpPresenter createPresenter() {
        return new HelpPresenter(mActivity);
    }
}
