/*
 * Shows the bill screen. At start it requests order statistics, groups the returned months by year
 * and lists one row per year, each row holding a nested list of that year's months. The activity
 * acts as its own InvestmentOrderView, so the presenter answers through getDetail or getError. The
 * field listBean is shared: getDetail rebuilds it and the outer adapter reads its rows from it by
 * position.
 */
package com.mirelor.cmyj.ui.activity.order.pool;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatisticBean;
import com.mirelor.cmyj.ui.activity.order.investment.mvp.InvestmentOrderPresenter;
import com.mirelor.cmyj.ui.activity.order.investment.mvp.InvestmentOrderView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;
import net.ralroren.base.utils.title.TitleBar;
import net.ralroren.base.wight.ToastUtil;

/**
 * 我的账单：按月的订单金额与未付金额，按年分组（订单统计，type 3）。
 */
public class PoolOderActivity extends BaseMvpActivity<InvestmentOrderView, InvestmentOrderPresenter> implements InvestmentOrderView {

    private TitleBar mTitle;
    private RecyclerView mRecyclerView;
    private TextView mTvNoContent;
    private RecyclerViewNotHeadFootAdapter<ItemBeanKeyList> adapter;
    /**
     * Year rows in ascending order. The outer bind reads this field rather than the list the
     * adapter was built with, so it sees the list getDetail built last.
     */
    private List<ItemBeanKeyList> listBean = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pool_oder;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("我的账单").setLeftClickFinish(mActivity);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvNoContent = findViewById(R.id.tv_no_content);
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<ItemBeanKeyList>(listBean, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_investment, parent, false));
            }

            // Each bind gives the row's inner RecyclerView a new layout manager and a new month
            // adapter, so a recycled row view shows only the months of its current year.
            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                ItemBeanKeyList keyList = listBean.get(position);
                holder.setText(R.id.list_index, keyList.getKey() + "年");
                RecyclerView list = holder.getView(R.id.recycler_view);
                list.setLayoutManager(new LinearLayoutManager(mActivity));
                list.setAdapter(monthAdapter(keyList.getList()));
            }
        };
    }

    private RecyclerViewNotHeadFootAdapter<StatisticBean> monthAdapter(List<StatisticBean> list) {
        return new RecyclerViewNotHeadFootAdapter<StatisticBean>(list, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(mActivity, LayoutInflater.from(mActivity).inflate(R.layout.item_investment_year, parent, false));
            }

            // A paid-up month shows '已结清' in dark text. Otherwise it shows the unpaid amount in
            // red; for example, an unpaid amount of 120.5 gives '未付 120.5元'.
            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {
                StatisticBean bean = list.get(position);
                TextView index3 = holder.getTextView(R.id.index3);
                if (bean.isPayUp()) {
                    index3.setText("已结清");
                    index3.setTextColor(mActivity.getResources().getColor(R.color.color_FF333333));
                } else {
                    index3.setText(String.format("未付 %s元", bean.getUnpaidAmount()));
                    index3.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                }
                holder.setText(R.id.index2, String.format("%s元", bean.getAmount()));
                holder.setText(R.id.index1, String.format("%s月订单金额：", bean.getMonth()));
            }
        };
    }

    @Override
    protected void initData() {
        // Sends type '3' with blank year, month and week and null start and end; the answer
        // arrives in getDetail or getError.
        getPresenter().getOrderStatistic("3", "", "", "", null, null);
    }

    /**
     * Groups by year in a TreeMap, so years come out ascending, while the months within a year
     * keep the order the server sent. For example, (2023, May), (2022, Dec), (2023, Jun) yield the
     * rows 2022 [Dec] and 2023 [May, Jun]. An empty list yields no rows and shows the no-content
     * text.
     */
    @Override
    public void getDetail(List<StatisticBean> statisticBeanList) {
        // 按年分组，年份升序
        TreeMap<Integer, List<StatisticBean>> treeMap = new TreeMap<>();
        for (StatisticBean bean : statisticBeanList) {
            // Creates a year's list the first time that year appears, so several months of one
            // year end up in one shared list.
            List<StatisticBean> months = treeMap.get(bean.getYear());
            if (months == null) {
                months = new ArrayList<>();
                treeMap.put(bean.getYear(), months);
            }
            months.add(bean);
        }
        listBean = new ArrayList<>();
        for (Integer year : treeMap.keySet()) {
            ItemBeanKeyList keyList = new ItemBeanKeyList();
            keyList.setKey(year);
            keyList.setList(treeMap.get(year));
            listBean.add(keyList);
        }
        adapter.addList(listBean);
        mTvNoContent.setVisibility(listBean.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A failure only shows a short toast; the list keeps whatever it showed before.
     */
    @Override
    public void getError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public InvestmentOrderPresenter createPresenter() {
        return new InvestmentOrderPresenter(mActivity);
    }
}
