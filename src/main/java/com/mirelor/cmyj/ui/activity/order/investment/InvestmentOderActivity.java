/*
 * Bill summary screen with four tabs (year, quarter, month, week), each backed by its own fragment
 * in a non-scrolling pager. The zero-based tab index plus one is the type code sent to the
 * presenter and to the picker activities. initData first requests type "1". A tab switch requests
 * the new type, and a picker result requests the chosen TimeParamBean's fields. The presenter
 * answers through getDetail, which hands the list to the fragment at the current tab. Fragment
 * order in mFragments must match the tab titles and the casts in getDetail.
 */
package com.mirelor.cmyj.ui.activity.order.investment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.mvp.BaseMvpActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.StatisticBean;
import com.mirelor.cmyj.ui.activity.order.investment.mvp.InvestmentOrderPresenter;
import com.mirelor.cmyj.ui.activity.order.investment.mvp.InvestmentOrderView;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelMonthActivity;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelTimeActivity;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelWeekActivity;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelYearActivity;
import com.mirelor.cmyj.weight.NoScrollViewpager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.title.TitleBar;

public class InvestmentOderActivity extends BaseMvpActivity<InvestmentOrderView, InvestmentOrderPresenter> implements InvestmentOrderView {

    private TitleBar mTitle;
    private SlidingTabLayout mTl9;
    private NoScrollViewpager mVp;
    TextView select_time;

    /**
     * Filled in initView in tab order: index 0 year, 1 quarter, 2 month, 3 week. getDetail casts
     * by these positions, so reordering breaks the casts.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "按年查询", "按季查询",
            "按月查询", "按周查询"
    };

    /**
     * Zero-based position of the current tab. Adding one gives the type code used in requests and
     * picker extras, e.g. month tab 2 gives type 3.
     */
    private int selectIndex = 0;


    public static void start(Context context) {
        Intent starter = new Intent(context, InvestmentOderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_investment_oder;
    }

    @Override
    protected void initView() {
        // Builds one fragment per title, each given type i + 1. For example, i = 3 creates the
        // week fragment with type 4.
        for (int i = 0; i < mTitles.length; i++) {
            switch (i) {
                case 0:
                    mFragments.add(InvestmentOrderYearFragment.getInstance(i + 1));
                    break;
                case 1:
                    mFragments.add(InvestmentOrderQuarterFragment.getInstance(i + 1));
                    break;
                case 2:
                    mFragments.add(InvestmentOrderMonthFragment.getInstance(i + 1));
                    break;
                case 3:
                    mFragments.add(InvestmentOrderWeekFragment.getInstance(i + 1));
                    break;
            }
        }

        mTitle = (TitleBar) findViewById(R.id.title);
        mTitle.setTitle("账单汇总查询").setLeftClickFinish(mActivity);
        // Custom query opens WheelTimeActivity with the current type under "param". It shares
        // request code 1000 with the tab pickers, so onActivityResult handles both the same way.
        mTitle.setRightTextAndBgButton("自定义查询", view -> {
            Intent intent = new Intent(mActivity, WheelTimeActivity.class);
            intent.putExtra("param", selectIndex + 1);
            startActivityForResult(intent, 1000);
        });
        mTl9 = (SlidingTabLayout) findViewById(R.id.tl_9);
        mVp = (NoScrollViewpager) findViewById(R.id.vp);
        // mFragments must already hold one fragment per title before the pager is bound here.
        mTl9.setViewPager(mVp, mTitles, this, mFragments);
        mTl9.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                selectIndex = position;
                // A tab change refetches with only the type set: empty year, month and week, and
                // null start and end.
                getPresenter().getStatistic(String.valueOf(position + 1), "", "", "", null, null);
                // Keeps the picker button's label in step with the selected tab.
                switch (selectIndex) {
                    case 0:
                        select_time.setText("按年查询");
                        break;
                    case 1:
                        select_time.setText("按季查询");
                        break;
                    case 2:
                        select_time.setText("按月查询");
                        break;
                    case 3:
                        select_time.setText("按周查询");
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        select_time = findViewById(R.id.select_time);
        select_time.setOnClickListener(view -> {
            int index = selectIndex + 1;
            // Year and quarter both open WheelYearActivity, month opens WheelMonthActivity and
            // week opens WheelWeekActivity. Each receives the type code under "param".
            switch (selectIndex) {
                case 0:
                    Intent intent = new Intent(mActivity, WheelYearActivity.class);
                    intent.putExtra("param", index);
                    startActivityForResult(intent, 1000);
                    break;
                case 1:
                    Intent intent1 = new Intent(mActivity, WheelYearActivity.class);
                    intent1.putExtra("param", index);
                    startActivityForResult(intent1, 1000);
                    break;
                case 2:
                    Intent intent2 = new Intent(mActivity, WheelMonthActivity.class);
                    intent2.putExtra("param", index);
                    startActivityForResult(intent2, 1000);
                    break;
                case 3:
                    Intent intent3 = new Intent(mActivity, WheelWeekActivity.class);
                    intent3.putExtra("param", index);
                    startActivityForResult(intent3, 1000);
                    break;
            }
        });
    }


    @Override
    protected void initData() {
        // The first load asks for type "1", which matches the initial selectIndex of 0 (year tab).
        getPresenter().getStatistic("1", "", "", "", null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 1000 with result code 1002 that carry a "time" extra are used.
        // Anything else, such as a cancelled picker, is ignored.
        if (requestCode != 1000 || resultCode != 1002 || !data.hasExtra("time")) {
            return;
        }
        TimeParamBean timeParamBean = data.getParcelableExtra("time");
        if (timeParamBean == null) {
            return;
        }
        // The request type comes from the returned bean, while getDetail still routes the reply to
        // the fragment of the current tab.
        getPresenter().getStatistic(String.valueOf(timeParamBean.getType()), timeParamBean.getYear(), timeParamBean.getMonth(), timeParamBean.getWeek(), timeParamBean.getStart(), timeParamBean.getEnd());
    }

    @Override
    public InvestmentOrderPresenter createPresenter() {
        return new InvestmentOrderPresenter(mActivity);
    }

    @Override
    public void getDetail(List<StatisticBean> statisticBeanList) {
        // Sends the list to the fragment at the current tab. For example, selectIndex 2 calls
        // updateMonth on the month fragment.
        switch (selectIndex) {
            case 0:
                ((InvestmentOrderYearFragment) mFragments.get(0)).updateYear(statisticBeanList);
                break;
            case 1:
                ((InvestmentOrderQuarterFragment) mFragments.get(1)).updateQuarter(statisticBeanList);
                break;
            case 2:
                ((InvestmentOrderMonthFragment) mFragments.get(2)).updateMonth(statisticBeanList);
                break;
            case 3:
                ((InvestmentOrderWeekFragment) mFragments.get(3)).updateWeek(statisticBeanList);
                break;
        }
    }

    /**
     * Errors change nothing on screen, so each fragment keeps its previously shown list.
     */
    @Override
    public void getError(String msg) {

    }
}
