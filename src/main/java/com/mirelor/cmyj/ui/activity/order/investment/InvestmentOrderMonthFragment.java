/*
 * Month tab of the bill summary. updateMonth groups StatisticBean entries by year into
 * ItemBeanKeyList rows sorted by ascending year, and hands them to the outer adapter. Each outer
 * row shows its year and a nested list of monthly entries with amount and paid or unpaid status.
 * Tapping a monthly entry opens InvestmentListActivity with a TimeParamBean built from that entry
 * plus this fragment's type. The outer adapter is only created in onCreateView, so updateMonth
 * needs the view to exist first.
 */
package com.mirelor.cmyj.ui.activity.order.investment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatisticBean;
import com.mirelor.cmyj.ui.activity.order.pool.ItemBeanKeyList;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;
import com.mirelor.cmyj.utils.KtStringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

@SuppressLint("ValidFragment")
public class InvestmentOrderMonthFragment extends Fragment {

    /**
     * Set in onCreateView, and used later by the nested adapters, colour lookups and the click
     * handler.
     */
    Activity mActivity;
    /**
     * Each outer bind gives focus to this view.
     */
    View mLine;
    private RecyclerView mRecyclerView;

    /**
     * One row per year. The outer bind reads rows from this field by position, so updateMonth
     * reassigns it before passing the same list to the adapter.
     */
    List<ItemBeanKeyList> listBean1 = new ArrayList<>();
    private RecyclerViewNotHeadFootAdapter adapter = null;

    /**
     * 记录 当前选择的是那个
     */
    int type = 1;

    /**
     * The activity passes 3 for this tab. The type is reused as the period type when a month entry
     * is tapped.
     */
    public static InvestmentOrderMonthFragment getInstance(int type) {
        InvestmentOrderMonthFragment investmentOrderFragment = new InvestmentOrderMonthFragment();
        investmentOrderFragment.listBean1 = new ArrayList<>();
        investmentOrderFragment.type = type;
        return investmentOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View inflate = inflater.inflate(R.layout.fragment_investment_item, null);
        mRecyclerView = inflate.findViewById(R.id.recycler_view);
        mLine = inflate.findViewById(R.id.line);
        // The adapter is created here, which is why updateMonth depends on onCreateView having
        // run.
        initView();
        return inflate;
    }

    private void initView() {
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<ItemBeanKeyList>(listBean1, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_investment, parent, false));
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
                // A null row, or a row without an entry list, is skipped and its views are left as
                // they were.
                ItemBeanKeyList listBean = listBean1.get(position);
                if (listBean == null) {
                    return;
                }
                List<StatisticBean> statisticBeans = listBean.getList();
                if (statisticBeans == null) {
                    return;
                }
                TextView list_index = holder.getTextView(R.id.list_index);
                RecyclerView list = (RecyclerView) holder.getView(R.id.recycler_view);
                // The key is the year that updateMonth grouped by, shown with the year character
                // appended.
                list_index.setText(KtStringUtils.isBank(String.valueOf(listBean.getKey())) + "年");
                // A fresh nested adapter is built on every bind for that year's monthly entries.
                RecyclerViewNotHeadFootAdapter recyclerViewNotHeadFootAdapter = itemInitAdapter(statisticBeans);
                list.setLayoutManager(new LinearLayoutManager(mActivity));
                list.setAdapter(recyclerViewNotHeadFootAdapter);

                // Moves focus to the line view after each bind.
                mLine.setFocusable(true);
                mLine.setFocusableInTouchMode(true);
                mLine.requestFocus();
            }

            /**
             * 详细页面加载材料
             */
            private RecyclerViewNotHeadFootAdapter itemInitAdapter(List<StatisticBean> list) {
                // Inner adapter over one year's entries. It captures the list it was built with,
                // which the click handler below also indexes.
                RecyclerViewNotHeadFootAdapter itemAdapter = new RecyclerViewNotHeadFootAdapter<StatisticBean>(list, mActivity) {
                    @Override
                    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                        return new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_investment_year, parent, false));
                    }

                    @Override
                    protected void myBindViewHolder(RecyclerViewHolder holder, final int position) {
                        StatisticBean statisticBean = list.get(position);
                        if (statisticBean == null) {
                            return;
                        }
                        TextView index1 = holder.getTextView(R.id.index1);
                        TextView index2 = holder.getTextView(R.id.index2);
                        TextView index3 = holder.getTextView(R.id.index3);
                        /**
                         * 是否已经投放
                         */
                        if (statisticBean.isPayUp()) {
                            index3.setText("已投放");
                            index3.setTextColor(mActivity.getResources().getColor(R.color.color_FF333333));
                        } else {
                            index3.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                            index3.setText(String.format("未投放有 %s元", statisticBean.getUnpaidAmount()));
                        }
                        // For example, amount 500 and month 3 give "500元" and "3月投放金额：".
                        index2.setText(String.format("%s元", statisticBean.getAmount()));
                        index1.setText(String.format("%s月投放金额：", statisticBean.getMonth()));
                    }
                };

                // Builds the period filter for the tapped entry. Each nullable Integer becomes its
                // string form or stays null, e.g. month 3 becomes "3" and a null week stays null
                // rather than the text "null".
                itemAdapter.setOnItemClickListener((view, position) -> {
                    StatisticBean statisticBean = list.get(position);
                    if (statisticBean == null) {
                        return;
                    }
                    TimeParamBean timeBean = new TimeParamBean();
                    // The period type comes from this fragment's type (3 for the month tab), not
                    // from the entry.
                    timeBean.setType(type);
                    timeBean.setYear(statisticBean.getYear() == null ? null : String.valueOf(statisticBean.getYear()));
                    timeBean.setMonth(statisticBean.getMonth() == null ? null : String.valueOf(statisticBean.getMonth()));
                    timeBean.setQuarter(statisticBean.getQuarter() == null ? null : String.valueOf(statisticBean.getQuarter()));
                    timeBean.setWeek(statisticBean.getWeek() == null ? null : String.valueOf(statisticBean.getWeek()));
                    InvestmentListActivity.start(mActivity, timeBean);
                });

                return itemAdapter;
            }
        };
    }

    public void updateMonth(List<StatisticBean> list) {
        // A TreeMap with natural ordering sorts the year groups in ascending order and rejects
        // null keys, so every bean needs a non-null year. For example, input years B, A, B with A
        // < B give the groups A, then B holding both B entries in input order.
        TreeMap<Integer, List<StatisticBean>> treeMap = new TreeMap<>();
        for (StatisticBean statisticBean : list) {
            Integer year = statisticBean.getYear();
            List<StatisticBean> statisticBeans = treeMap.get(year);
            if (statisticBeans == null) {
                statisticBeans = new ArrayList<>();
                statisticBeans.add(statisticBean);
                treeMap.put(year, statisticBeans);
            } else {
                statisticBeans.add(statisticBean);
            }
        }
        // Turns each year group into one ItemBeanKeyList row, kept in the TreeMap's ascending key
        // order.
        List<ItemBeanKeyList> list1 = new LinkedList<>();
        Set<Integer> integers = treeMap.keySet();
        for (Integer integer : integers) {
            ItemBeanKeyList keyList = new ItemBeanKeyList();
            keyList.setKey(integer);
            keyList.setList(treeMap.get(integer));
            list1.add(keyList);
        }
        // The field is replaced first because myBindViewHolder reads rows from listBean1 rather
        // than from the adapter.
        listBean1 = list1;
        adapter.addList(listBean1);
    }
}
