/*
 * Lets the user pick only a year and returns it, with the statistic type, through
 * WheelTimeActivity.finishWith. It reuses the two-wheel layout of the month and week pickers and
 * hides the second wheel.
 */
package com.mirelor.cmyj.ui.activity.order.wheel;

import android.view.View;

import com.cncoderx.wheelview.Wheel3DView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;

import java.util.List;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 选择年份（按年、按季查询）。Extra "param" is the statistic type; result 1002 with "time".
 */
public class WheelYearActivity extends BaseActivity {

    private TitleBar mTitle;
    private Wheel3DView mWheelYear;

    private int type;
    private final List<Integer> years = WheelTimeActivity.yearList();

    @Override
    protected int getLayoutId() {
        // The type defaults to 1 when the caller passes no 'param'.
        type = getIntent().getIntExtra("param", 1);
        return R.layout.activity_wheel;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("选择年份").setLeftClickFinish(mActivity);
        mWheelYear = findViewById(R.id.wheel_year);
        findViewById(R.id.wheel_second).setVisibility(View.GONE);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> finish());
        findViewById(R.id.tv_finish).setOnClickListener(view -> {
            TimeParamBean bean = new TimeParamBean();
            bean.setType(type);
            // Only type and year are set; quarter, month, week, start and end stay null in the
            // returned bean.
            bean.setYear(String.valueOf(years.get(mWheelYear.getCurrentIndex())));
            WheelTimeActivity.finishWith(this, bean);
        });
    }

    @Override
    protected void initData() {
        mWheelYear.setEntries(WheelTimeActivity.entries(years, "年"));
    }
}
