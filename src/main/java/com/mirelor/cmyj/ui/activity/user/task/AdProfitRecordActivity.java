/*
 * Screen listing the ad earnings records for one advert, page by page, filterable by all, show or
 * click. The advert id arrives as an intent extra set by start. The filter buttons, the refresh
 * and load-more listeners and the presenter callbacks all share the fields type and pageIndex. A
 * filter choice sets type, resets the page to 0 and triggers autoRefresh, whose listener requests
 * page 0. Load-more raises the page before requesting and getError lowers it again. Page 0
 * replaces the list and may show a banner image, while later pages append.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.user.task.bean.AdIncomesBean;
import com.mirelor.cmyj.ui.activity.user.task.bean.IncomesBean;
import com.mirelor.cmyj.ui.activity.user.task.mvp.AdRecordPresenter;
import com.mirelor.cmyj.ui.activity.user.task.mvp.AdRecordView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.ImageLoad.GlideApp;
import net.ralroren.base.utils.ImageLoad.ImageLoaderProxy;
import net.ralroren.base.utils.date.TimeUtil;
import net.ralroren.base.utils.string.StringUtil;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.circle.CircleImageView;

/**
 * 广告收益明细
 */
public class AdProfitRecordActivity extends BaseMvpActivity<AdRecordView, AdRecordPresenter> implements AdRecordView {
    private TitleBar mTitle;
    private TextView mTvRecord;
    private TextView mTvSortAll;
    private TextView mTvSortShow;
    private TextView mTvSortClick;
    /**
     * Text colours for the selected and unselected filter buttons.
     */
    int sortChecked = Color.parseColor("#FF573A");
    int sortDefault = Color.parseColor("#666666");
    /**
     * Holds a drawable resource id applied with setBackgroundResource, whereas sortDefaultBgColor
     * is a colour int applied with setBackgroundColor.
     */
    int sortCheckedBgColor = R.drawable.shape_task_recrod_sort_btn_bg;
    int sortDefaultBgColor = Color.parseColor("#F5F5F5");

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLayoutSort;
    private LinearLayout mLayoutScreenView;
    private ImageView mImageView;
    private int drawAdvertId;

    /**
     * Backing list of records, reassigned whenever page 0 arrives.
     */
    List<IncomesBean> incomesBeans = new ArrayList<>();
    /**
     * Rows are bound from getList(), so what the adapter shows depends on what getPromotionIncomes
     * hands to addList.
     */
    RecyclerViewNotHeadFootAdapter adapter = new RecyclerViewNotHeadFootAdapter<IncomesBean>(incomesBeans, mActivity) {
        @Override
        protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(AdProfitRecordActivity.this.mActivity, LayoutInflater.from(AdProfitRecordActivity.this.mActivity).inflate(R.layout.item_ad_profit_record, parent, false));
        }

        @Override
        protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
            //数据实体
            IncomesBean bean = getList().get(position);
            CircleImageView ivIcon = holder.getView(R.id.iv_logo);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvType = holder.getView(R.id.tv_type);
            TextView tvAmount = holder.getView(R.id.tv_amount);
            TextView tvDesc = holder.getView(R.id.tv_desc);
            TextView tvTime = holder.getView(R.id.tv_time);
            // A null entry skips all setters for that row.
            if (bean != null) {
                GlideApp.with(AdProfitRecordActivity.this.mActivity)
                        .load(StringUtil.empty(bean.getHeadIcon()))
                        .placeholder(R.drawable.icon_user_task_default)
                        .error(R.drawable.icon_user_task_default)
                        .into(ivIcon);
                tvName.setText(StringUtil.empty(bean.getRestaurantName()));
                tvType.setText(String.format("(%s)", StringUtil.empty(bean.getType())));
                // A '+' is prefixed only when the amount is positive; a negative amount carries
                // its own minus sign and zero shows with no sign.
                tvAmount.setText(String.format("%s%s", bean.getAmount() > 0 ? "+" : "", bean.getAmount()));
                tvDesc.setText(StringUtil.empty(bean.getDesc()));
                tvTime.setText(TimeUtil.getYMD06(bean.getDate()));
            }
        }
    };

    // 0全部 1展示 2点击
    private int type;
    /**
     * Zero-based page number, sent to the presenter as a string.
     */
    private int pageIndex;
    /**
     * Fixed page size, sent as a string with each request.
     */
    private int pageSize = 20;

    /**
     * Only drawAdvertId is passed; initView reads it back under the same key.
     */
    public static void start(Context context, int drawAdvertId) {
        Intent intent = new Intent(context, AdProfitRecordActivity.class);
        intent.putExtra("drawAdvertId", drawAdvertId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_profit_record;
    }

    @Override
    protected void initView() {
        changeStatusBarTextColor(true);//状态栏文字颜色
        // Falls back to 0 when the extra is missing.
        drawAdvertId = getIntent().getIntExtra("drawAdvertId", 0);
        mImageView = findViewById(R.id.imageView);
        mTvRecord = findViewById(R.id.tv_record);
        mLayoutScreenView = findViewById(R.id.layout_screen_view);
        mLayoutSort = findViewById(R.id.layout_sort);
        mLayoutSort.setVisibility(View.GONE);
        mTvSortAll = findViewById(R.id.tv_sort_all);
        mTvSortShow = findViewById(R.id.tv_sort_show);
        mTvSortClick = findViewById(R.id.tv_sort_click);
        // Index 1 highlights the "all" button, matching the default type 0; each button passes
        // type + 1.
        resetSortView(1);
        // mRefreshLayout is assigned later in initView, which works because this listener only
        // runs on a later click. autoRefresh fires the refresh listener, which sends the request
        // with the new type.
        mTvSortAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutSort.setVisibility(View.GONE);
                mLayoutScreenView.setVisibility(View.GONE);
                mTvRecord.setText("收益明细（全部）");
                type = 0;
                pageIndex = 0;
                mRefreshLayout.autoRefresh();
                resetSortView(1);
            }
        });
        mTvSortShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutSort.setVisibility(View.GONE);
                mLayoutScreenView.setVisibility(View.GONE);
                mTvRecord.setText("收益明细（展示）");
                type = 1;
                pageIndex = 0;
                mRefreshLayout.autoRefresh();
                resetSortView(2);
            }
        });
        mTvSortClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutSort.setVisibility(View.GONE);
                mLayoutScreenView.setVisibility(View.GONE);
                mTvRecord.setText("收益明细（点击）");
                type = 2;
                pageIndex = 0;
                mRefreshLayout.autoRefresh();
                resetSortView(3);
            }
        });
        // Returning true consumes every touch on the mask so it never reaches views underneath,
        // and a press anywhere on it closes the sort panel.
        mLayoutScreenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLayoutSort.setVisibility(View.GONE);
                    mLayoutScreenView.setVisibility(View.GONE);
                }
                return true;
            }
        });
        mLayoutScreenView.setVisibility(View.GONE);
        // 拦截点击，避免穿透到遮罩层
        mLayoutSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel and the mask are toggled together; every other path also hides both,
                // so they stay in step.
                mLayoutSort.setVisibility(mLayoutSort.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mLayoutScreenView.setVisibility(mLayoutScreenView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mTitle = (TitleBar) findViewById(R.id.title);
        // Alias used inside the lambdas to reach the activity's fields.
        final AdProfitRecordActivity this_ = this;
        mTitle.setTitle("广告收益明细").setLeftClickFinish(this);
        mRecyclerView = findViewById(R.id.recycler_view);
        initListAdapter();

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull-to-refresh always restarts at page 0 with the current filter type.
            this_.pageIndex = 0;
            this_.getPresenter().getPromotionIncomes(this_.type, drawAdvertId, String.valueOf(this_.pageIndex), String.valueOf(this_.pageSize));
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is raised before the request; if it fails, getError lowers it again.
            this_.pageIndex++;
            this_.getPresenter().getPromotionIncomes(this_.type, drawAdvertId, String.valueOf(this_.pageIndex), String.valueOf(this_.pageSize));

        });

    }

    /**
     * Clears all three buttons to the default style, then highlights one: 1 is all, 2 is show, 3
     * is click; any other value leaves none highlighted.
     */
    private void resetSortView(int i) {
        mTvSortAll.setTextColor(sortDefault);
        mTvSortShow.setTextColor(sortDefault);
        mTvSortClick.setTextColor(sortDefault);
        mTvSortAll.setBackgroundColor(sortDefaultBgColor);
        mTvSortShow.setBackgroundColor(sortDefaultBgColor);
        mTvSortClick.setBackgroundColor(sortDefaultBgColor);
        switch (i) {
            case 1:
                mTvSortAll.setTextColor(sortChecked);
                mTvSortAll.setBackgroundResource(sortCheckedBgColor);
                break;
            case 2:
                mTvSortShow.setTextColor(sortChecked);
                mTvSortShow.setBackgroundResource(sortCheckedBgColor);
                break;
            case 3:
                mTvSortClick.setTextColor(sortChecked);
                mTvSortClick.setBackgroundResource(sortCheckedBgColor);
                break;
        }
    }

    private void initListAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity) {
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //第一个获取焦点以及获取焦点后是否可点击
        mTitle.getLeftImgView().setFocusable(true);
        mTitle.getLeftImgView().setFocusableInTouchMode(true);
        mTitle.getLeftImgView().requestFocus();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // First load uses the field defaults: type 0 (all) and page 0.
        getPresenter().getPromotionIncomes(this.type, drawAdvertId, String.valueOf(this.pageIndex), String.valueOf(this.pageSize));

    }

    @Override
    public void getPromotionIncomes(AdIncomesBean resp) {
        // The banner image loads only for a first-page response whose contentUrl is non-empty.
        if (resp != null && pageIndex == 0 && !TextUtils.isEmpty(resp.getContentUrl())) {
            ImageLoaderProxy.getInstance().displayImage(mActivity, resp.getContentUrl(), mImageView);
        }
        if (resp != null && resp.getContent() != null) {
            // Later pages append to the current list; page 0 swaps in the response's list object
            // itself.
            if (pageIndex > 0) {
                incomesBeans.addAll(resp.getContent());
            } else {
            incomesBeans = resp.getContent();
            }
            adapter.addList(incomesBeans);
        }
        // Both finish calls run every time because the same callback serves refresh and load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void getError(String statusMsg) {
        // Undoes the load-more increment. For example, a load-more moves the page from 1 to 2 and
        // fails; it returns to 1, so the next load-more asks for page 2 again. Page 0 stays 0.
        if (pageIndex > 0) {
            pageIndex--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public AdRecordPresenter createPresenter() {
        return new AdRecordPresenter(mActivity);
    }
}
