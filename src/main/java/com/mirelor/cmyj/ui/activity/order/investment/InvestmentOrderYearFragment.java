/*
 * Shows investment statistics as a flat list with one row per StatisticBean, headed by its year.
 * updateYear stores the list, and once onCreateView has built the adapter it also passes the list
 * on. Tapping a row packs that bean's period fields and the fragment's type into a TimeParamBean
 * and opens InvestmentListActivity.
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
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.adapter.RecyclerViewHolder;
import net.ralroren.base.adapter.RecyclerViewNotHeadFootAdapter;

@SuppressLint("ValidFragment")
public class InvestmentOrderYearFragment extends Fragment {
    private Activity mActivity;

    /**
     * Records type for the click handler and starts from an empty list.
     */
    public static InvestmentOrderYearFragment getInstance( int type) {
        InvestmentOrderYearFragment sf = new InvestmentOrderYearFragment();
        sf.listBean1 = new ArrayList();
        sf.type=type;
        return sf;
    }

    private RecyclerView mRecyclerView;

    List<StatisticBean> listBean1 = new ArrayList<>();

    private RecyclerViewNotHeadFootAdapter adapter = null;
    /**
     * Stays 1 unless getInstance sets it.
     */
    private int   type=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_investment_item, null);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // The adapter is constructed over whatever listBean1 holds at this moment, including a
        // list updateYear stored before the view existed.
        initAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置adapter
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    private void initAdapter() {
        adapter = new RecyclerViewNotHeadFootAdapter<StatisticBean>(listBean1, mActivity) {
            @Override
            protected RecyclerViewHolder myCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerViewHolder holder = new RecyclerViewHolder(getActivity(), LayoutInflater.from(getActivity()).inflate(R.layout.item_investment_year, parent, false));

                return holder;
            }

            @Override
            protected void myBindViewHolder(RecyclerViewHolder holder, int position) {


                // Reads the field, which updateYear may have replaced, so positions follow the
                // latest list.
                StatisticBean bean2 = listBean1.get(position);
                if (bean2 == null) {
                    return;
                }

                TextView index1 = holder.getTextView(R.id.index1);
                TextView index2 = holder.getTextView(R.id.index2);
                TextView index3 = holder.getTextView(R.id.index3);

                String raw;

                // Both branches set the colour because a recycled holder may come from a row in
                // the other state. Unpaid rows put getUnpaidAmount into the label.
                if (bean2.isPayUp()) {
                    raw = "已投放";
                    index3.setTextColor(mActivity.getResources().getColor(R.color.color_FF333333));
                } else {
                    index3.setTextColor(mActivity.getResources().getColor(R.color.color_FFE60012));
                    raw = String.format("未投放有 %s元", bean2.getUnpaidAmount());
                }
                index3.setText(raw);
                index2.setText(String.format("%s元", bean2.getAmount()));
                // The year is inserted through %s as it stands, so 2023 gives the "2023" form of
                // the label.
                index1.setText(String.format("%s年投放金额：", bean2.getYear()));
            }
        };


        // Tap handler on the single-level list: position indexes listBean1 directly.
        adapter.setOnItemClickListener((view, position) -> {

            StatisticBean statisticBean = listBean1.get(position);
            if (statisticBean == null) {
                return;
            }

            TimeParamBean paramBean = new TimeParamBean();
            paramBean.setType(type);
            // A missing period field stays null instead of becoming "null". For example, year 2023
            // alone gives "2023", null, null, null.
            paramBean.setYear(statisticBean.getYear() == null ? null : String.valueOf(statisticBean.getYear()));
            paramBean.setMonth(statisticBean.getMonth() == null ? null : String.valueOf(statisticBean.getMonth()));
            paramBean.setQuarter(statisticBean.getQuarter() == null ? null : String.valueOf(statisticBean.getQuarter()));
            paramBean.setWeek(statisticBean.getWeek() == null ? null : String.valueOf(statisticBean.getWeek()));

            InvestmentListActivity.start(mActivity, paramBean);
        });

    }

    /**
     * Before onCreateView (the first answer can come first) the list is kept for initAdapter.
     */
    public void updateYear(List<StatisticBean> listBean1) {
        this.listBean1 = listBean1;
        if (adapter != null) adapter.addList(this.listBean1);
    }
}
