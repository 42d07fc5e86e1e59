/*
 * Shows investment statistics as one row per year, and each year row holds a nested list of week
 * rows. updateWeek takes a flat StatisticBean list and buckets it by year in ascending order into
 * ItemBeanKeyList rows. It stores them in listBean1 and passes them to the outer adapter. Each
 * year-row bind creates an inner adapter over that year's beans. Tapping a week row turns its
 * year, month, quarter and week into a TimeParamBean, together with the fragment's type, and
 * starts InvestmentListActivity. adapter is created in onCreateView, so updateWeek must come after
 * it.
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
import java.util.Map;
import java.util.TreeMap;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

@SuppressLint("ValidFragment")
public class InvestmentOrderWeekFragment extends Fragment {
    /**
     * Captured in onCreateView; both adapter levels use it for inflation context, colours and
     * navigation.
     */
    Activity mActivity;
    /**
     * Given focus on every year-row bind.
     */
    View mLine ;
    /**
     * Records type for the click handler and starts with an empty row list.
     */
    public static InvestmentOrderWeekFragment getInstance(int type) {
        InvestmentOrderWeekFragment sf = new InvestmentOrderWeekFragment();
        sf.listBean1 = new ArrayList<>();
        sf.type=type;
        return sf;
    }

    private RecyclerView mRecyclerView;

    List<ItemBeanKeyList> listBean1 = new ArrayList<>();

    private RecyclerViewNotHeadFootAdapter adapter = null;
    /**
     * Default when the fragment is not built through getInstance.
     */
    int   type=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_investment_item, null);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLine = view.findViewById(R.id.line);

        // Called after mActivity is set, since the outer adapter is constructed with it.
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置adapter
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<ItemBeanKeyList>(listBean1, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup viewGroup, int position) {
                RecyclerViewHolder holder = new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_investment, viewGroup, false));

                return holder;
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {

                // Indexes the field, which updateWeek reassigns, so positions follow the latest
                // grouping.
                ItemBeanKeyList itemBean = listBean1.get(position);
                if (itemBean == null) {
                    return;
                }

                List<StatisticBean> list = itemBean.getList();
                if (list == null) {
                    return;
                }

                TextView index1 = holder.getTextView(R.id.list_index);

                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
                // Header shows the year key as text after KtStringUtils.isBank; for example, key
                // 2024 is passed as "2024".
                index1.setText(KtStringUtils.isBank(String.valueOf(itemBean.getKey())));

                // Rebuilt on each bind so a recycled year row only ever shows its own year's
                // weeks.
                RecyclerViewNotHeadFootAdapter adapter = itemInitAdapter(list);

                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                // 设置adapter
                recyclerView.setAdapter(adapter);

                // Repeated on every bind; focus ends on mLine.
                mLine.setFocusable(true);
                mLine.setFocusableInTouchMode(true);
                mLine.requestFocus();

            }

            private RecyclerViewNotHeadFootAdapter itemInitAdapter(List<StatisticBean> list) {
                RecyclerViewNotHeadFootAdapter adapter1 = new RecyclerViewNotHeadFootAdapter<StatisticBean>(list, mActivity) {
                    @Override
                    protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                        RecyclerViewHolder holder = new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_investment_year, parent, false));

                        return holder;
                    }

                    @Override
                    protected void myBindViewHolder(RecyclerViewHolder holder, int position2) {

                        // Reads the year bucket captured from the enclosing bind; a null entry
                        // leaves the row as it was.
                        StatisticBean bean2 = list.get(position2);
                        if (bean2 == null) {
                            return;
                        }

                        TextView index1 = holder.getTextView(R.id.index1);
                        TextView index2 = holder.getTextView(R.id.index2);
                        TextView index3 = holder.getTextView(R.id.index3);
                        TextView index5 = holder.getTextView(R.id.index5);

                        // index5 is only made visible here; the quarter and year screens bind the
                        // same row layout without touching it. It shows getPeriodWeek.
                        index5.setVisibility(View.VISIBLE);
                        index5.setText(bean2.getPeriodWeek());

                        String raw;

                        // Colour is set in both branches because holders are recycled between
                        // paid-up and unpaid rows. Unpaid rows put getUnpaidAmount into the label.
                        if (bean2.isPayUp()) {
                            raw = "已投放";
                            index3.setTextColor(mActivity.getResources().getColor(R.color.color_FF333333));
                        } else {
                            index3.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                            raw = String.format("未投放有 %s元", bean2.getUnpaidAmount());
                        }
                        index3.setText(raw);
                        index2.setText(String.format("%s元", bean2.getAmount()));
                        // The week number goes into the label through %s unchanged, unlike the
                        // quarter screen, which converts its number first.
                        index1.setText(String.format("第%s周投放金额：", bean2.getWeek()));
                    }
                };


                // Tap on a week row indexes the same captured bucket as the bind.
                adapter1.setOnItemClickListener((view, position2) -> {

                    StatisticBean statisticBean = list.get(position2);
                    if (statisticBean == null) {
                        return;
                    }

                    TimeParamBean paramBean = new TimeParamBean();
                    paramBean.setType(type);
                    // Each period field is kept null when missing instead of turning into "null".
                    // For example, year 2024 and week 7 with no month or quarter give "2024",
                    // null, null, "7".
                    paramBean.setYear(statisticBean.getYear() == null ? null : String.valueOf(statisticBean.getYear()));
                    paramBean.setMonth(statisticBean.getMonth() == null ? null : String.valueOf(statisticBean.getMonth()));
                    paramBean.setQuarter(statisticBean.getQuarter() == null ? null : String.valueOf(statisticBean.getQuarter()));
                    paramBean.setWeek(statisticBean.getWeek() == null ? null : String.valueOf(statisticBean.getWeek()));

                    InvestmentListActivity.start(mActivity, paramBean);

                });


                return adapter1;
            }
        };
    }

    /**
     * Groups beans by getYear in a TreeMap, so the year rows are ascending and weeks within a year
     * keep input order. For example, beans for 2024, 2023, 2024 give rows 2023 with one week and
     * 2024 with two. A null list or a null year throws, the latter because TreeMap's natural
     * ordering rejects null keys.
     */
    public void updateWeek(List<StatisticBean> list) {
        Map<Integer, List<StatisticBean>> map = new TreeMap<>();

        for (StatisticBean bean : list) {
            Integer orderTypeFlag = bean.getYear();

            List<StatisticBean> list2 = map.get(orderTypeFlag);

            if (list2 == null) {
                list2 = new ArrayList<>();
                list2.add(bean);
                map.put(orderTypeFlag, list2);
                continue;
            }

            list2.add(bean);
        }

        // One ItemBeanKeyList per year, in ascending key order.
        List<ItemBeanKeyList> l2 = new LinkedList<>();


        for (Integer key : map.keySet()) {
            ItemBeanKeyList b1 = new ItemBeanKeyList();

            b1.setKey(key);
            b1.setList(map.get(key));
            l2.add(b1);
        }
        // The field is swapped before addList so the binds read the same rows; adapter is null
        // until onCreateView, so this must run afterwards.
        listBean1 = l2;
        adapter.addList(listBean1);

    }

    private void initView() {

    }
}
