/*
 * Screen for sample-delivery earnings, built from a title bar, a record header, a price view and a
 * list. initView fills the list with ten default-constructed BaseBean entries and shows them in a
 * vertical layout manager that does not scroll by itself. Each row inflates the same item layout
 * used by the ad earnings screen, but binding sets nothing, so rows show the layout's own content.
 * The refresh and load-more listeners and initData have empty bodies, so the shown code never
 * requests data.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.BaseBean;
import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.title.TitleBar;

/**
 * 派样收益明细
 */
public class DeliveryProfitRecordActivity extends BaseActivity {
    private TitleBar mTitle;
    private TextView mTvRecord;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTvPrice;

    public static void start(Context context) {
        Intent intent = new Intent(context, DeliveryProfitRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_profit_record;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);//状态栏文字颜色
        mTvRecord = findViewById(R.id.tv_record);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("派样收益明细").setLeftClickFinish(this);
        mTvPrice = findViewById(R.id.tv_price);
        mRecyclerView = findViewById(R.id.recycler_view);
        // Ten default-constructed BaseBean entries give the list exactly ten rows.
        List<BaseBean> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new BaseBean());
        }
        initListAdapter(list);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
        });

    }

    /**
     * 初始化适配器
     */
    private void initListAdapter(List<BaseBean> list) {
        // A null list returns before the layout manager and adapter are set, leaving the
        // RecyclerView with neither.
        if (list == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
            // Returning false stops the RecyclerView from scrolling vertically on its own.
            @Override
            public boolean canScrollVertically() {
                //禁止他不能滑动
                return false;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //第一个获取焦点以及获取焦点后是否可点击
        mTitle.getLeftImgView().setFocusable(true);
        mTitle.getLeftImgView().setFocusableInTouchMode(true);
        mTitle.getLeftImgView().requestFocus();
        // The adapter is created inline and receives the list of ten entries.
        mRecyclerView.setAdapter(new RecyclerViewNotHeadFootAdapter<BaseBean>(list, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(DeliveryProfitRecordActivity.this.mActivity, LayoutInflater.from(DeliveryProfitRecordActivity.this.mActivity).inflate(R.layout.item_ad_profit_record, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
            }
        });
    }

    @Override
    protected void initData() {
    }
}
