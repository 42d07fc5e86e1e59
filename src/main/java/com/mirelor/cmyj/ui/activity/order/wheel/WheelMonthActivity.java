/*
 * Lets the user pick a year and a month on two wheels and returns them, with the incoming
 * statistic type, through WheelTimeActivity.finishWith. The year entries come from the shared
 * ten-year list, so a wheel index maps straight to a year through years.
 */
package com.mirelor.cmyj.ui.activity.order.wheel;

import com.cncoderx.wheelview.Wheel3DView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;

import java.util.List;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 选择年月（按月查询）。Extra "param" is the statistic type; result 1002 with "time".
 */
public class WheelMonthActivity extends BaseActivity {

    private TitleBar mTitle;
    private Wheel3DView mWheelYear;
    private Wheel3DView mWheelMonth;

    private int type;
    private final List<Integer> years = WheelTimeActivity.yearList();

    @Override
    protected int getLayoutId() {
        // The type defaults to 3 when the caller passes no 'param'.
        type = getIntent().getIntExtra("param", 3);
        return R.layout.activity_wheel;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("选择月份").setLeftClickFinish(mActivity);
        mWheelYear = findViewById(R.id.wheel_year);
        mWheelMonth = findViewById(R.id.wheel_second);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> finish());
        findViewById(R.id.tv_finish).setOnClickListener(view -> {
            TimeParamBean bean = new TimeParamBean();
            bean.setType(type);
            bean.setYear(String.valueOf(years.get(mWheelYear.getCurrentIndex())));
            // Wheel index 0 is January, so the month is stored as '1' to '12' without zero
            // padding.
            bean.setMonth(String.valueOf(mWheelMonth.getCurrentIndex() + 1));
            WheelTimeActivity.finishWith(this, bean);
        });
    }

    @Override
    protected void initData() {
        // Each wheel lists its labels in the same order as the list used to read the choice back.
        mWheelYear.setEntries(WheelTimeActivity.entries(years, "年"));
        mWheelMonth.setEntries(WheelTimeActivity.entries(WheelTimeActivity.range(1, 12), "月"));
    }
}
