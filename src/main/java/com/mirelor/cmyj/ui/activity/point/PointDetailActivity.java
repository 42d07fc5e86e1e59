/*
 * Shows the user's point history as a pageable list under the available points passed in as the
 * "point" extra. Pull-to-refresh sets page to 0 and load-more increments it. Both then ask the
 * presenter for one page of pageSize records, and the answer comes back through getScoreRecords or
 * getError. The page field is the state these share: page 0 replaces the list, a later page is
 * appended to it, and a failed request moves page back so the next load-more asks for the same
 * page again.
 */
package com.mirelor.cmyj.ui.activity.point;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.point.api.bean.PointRecordBean;
import com.mirelor.cmyj.ui.activity.point.mvp.PointDetailPresenter;
import com.mirelor.cmyj.ui.activity.point.mvp.PointDetailView;
import com.mirelor.cmyj.utils.KtStringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 积分明细（extra "point" 为当前可用积分）
 */
public class PointDetailActivity extends BaseMvpActivity<PointDetailView, PointDetailPresenter> implements PointDetailView {

    private TitleBar mTitle;
    private TextView mTvPoint;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerViewNotHeadFootAdapter<PointRecordBean> adapter;
    private List<PointRecordBean> records = new ArrayList<>();
    /**
     * Zero-based index of the page last requested; it starts at 0, so initData loads the first
     * page.
     */
    private int page;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_detail;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("积分明细").setLeftClickFinish(mActivity);
        mTvPoint = findViewById(R.id.tv_point);
        // The value is shown through KtStringUtils.isBank; PointsCenterActivity supplies it as the
        // decimal string of its availableScore, for example "1200".
        mTvPoint.setText(KtStringUtils.isBank(getIntent().getStringExtra("point")));
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recycler_view);

        adapter = new RecyclerViewNotHeadFootAdapter<PointRecordBean>(records, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_point_record, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                PointRecordBean bean = getList().get(position);
                if (bean != null) {
                    StringUtil.setTextView(holder.getTextView(R.id.tv_desc), bean.getDesc());
                    // The date is in milliseconds and is formatted by TimeUtil.getYMD06. On the
                    // score line below, 30 shows "+30", 0 shows "0", and -30 keeps its own minus
                    // sign as "-30".
                    StringUtil.setTextView(holder.getTextView(R.id.tv_time), TimeUtil.getYMD06(bean.getDate()));
                    // 获得的积分带 "+"
                    StringUtil.setTextView(holder.getTextView(R.id.tv_score), (bean.getScore() > 0 ? "+" : "") + bean.getScore());
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        // Going back to page 0 makes getScoreRecords replace the list instead of appending to it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 0;
            getPresenter().getScoreRecords(String.valueOf(page), String.valueOf(pageSize));
        });
        // The page is advanced before the request is sent and getError undoes it on failure. For
        // example, from page 2 a load-more requests page 3, and if that fails page returns to 2.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getPresenter().getScoreRecords(String.valueOf(page), String.valueOf(pageSize));
        });
    }

    @Override
    protected void initData() {
        getPresenter().getScoreRecords(String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void getScoreRecords(List<PointRecordBean> beans) {
        // Both indicators are finished on every answer, because the code does not record which
        // gesture started the request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (beans != null) {
            // A page above 0 is a load-more answer and is appended. Page 0 replaces the whole
            // list. An empty page still reaches addList.
            if (page > 0) {
                records.addAll(beans);
            } else {
                // The presenter's list itself becomes records, so later load-more pages are
                // appended into that list object.
                records = beans;
            }
            // The adapter is given the whole accumulated list each time, not only the new page.
            adapter.addList(records);
        }
    }

    @Override
    public void getError(String error) {
        // Takes back the increment made by load-more; a failed first-page request leaves page at
        // 0.
        if (page > 0) {
            page--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public PointDetailPresenter createPresenter() {
        return new PointDetailPresenter(mActivity);
    }
}
