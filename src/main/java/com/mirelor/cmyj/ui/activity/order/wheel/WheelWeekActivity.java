/*
 * Lets the user pick a year and an ISO week of that year and returns them, with the statistic
 * type, through WheelTimeActivity.finishWith. The week wheel depends on the year wheel. Its
 * entries are built for the first year at start and rebuilt whenever the year wheel changes.
 */
package com.mirelor.cmyj.ui.activity.order.wheel;

import com.cncoderx.wheelview.Wheel3DView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 选择年和周（按周查询）。Extra "param" is the statistic type; result 1002 with "time".
 */
public class WheelWeekActivity extends BaseActivity {

    private TitleBar mTitle;
    private Wheel3DView mWheelYear;
    private Wheel3DView mWheelWeek;

    private int type;
    private final List<Integer> years = WheelTimeActivity.yearList();

    @Override
    protected int getLayoutId() {
        // The type defaults to 4 when the caller passes no 'param'.
        type = getIntent().getIntExtra("param", 4);
        return R.layout.activity_wheel;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("选择周").setLeftClickFinish(mActivity);
        mWheelYear = findViewById(R.id.wheel_year);
        mWheelWeek = findViewById(R.id.wheel_second);
        // 换年时重算该年的周数
        mWheelYear.setOnWheelChangedListener((view, oldIndex, newIndex) -> setWeeks(years.get(newIndex)));
        findViewById(R.id.tv_cancel).setOnClickListener(view -> finish());
        findViewById(R.id.tv_finish).setOnClickListener(view -> {
            TimeParamBean bean = new TimeParamBean();
            bean.setType(type);
            bean.setYear(String.valueOf(years.get(mWheelYear.getCurrentIndex())));
            // Week wheel index 0 is week 1, so the stored week runs from '1' up to the year's week
            // count.
            bean.setWeek(String.valueOf(mWheelWeek.getCurrentIndex() + 1));
            WheelTimeActivity.finishWith(this, bean);
        });
    }

    @Override
    protected void initData() {
        mWheelYear.setEntries(WheelTimeActivity.entries(years, "年"));
        // years.get(0) is the current year, the year wheel's starting entry.
        setWeeks(years.get(0));
    }

    /**
     * 周按 ISO 计（周一开始，第1周含该年第一个周四），与账单统计一致；12月28日总在最后一周
     */
    private void setWeeks(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        calendar.clear();
        calendar.set(year, Calendar.DECEMBER, 28);
        // The week settings made above survive clear(), which resets only date fields. A year
        // whose December 28 falls in week 53, such as 2020, gets 53 entries; a year like 2021 gets
        // 52.
        int weeks = calendar.get(Calendar.WEEK_OF_YEAR);
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= weeks; i++) {
            list.add("第" + i + "周");
        }
        mWheelWeek.setEntries(list);
    }
}
