/*
 * Lets the user pick a start date and an end date, each on three wheels, and returns them as
 * 'yyyy-MM-dd' strings. It also holds the static helpers the other pickers share: the year list,
 * wheel labels, integer ranges and returning a result. Every year wheel is filled from years, so
 * its index is read back through that list; month and day wheels map index i to i + 1.
 */
package com.mirelor.cmyj.ui.activity.order.wheel;

import android.content.Intent;
import android.view.View;

import com.cncoderx.wheelview.Wheel3DView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.base.BaseActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.ralroren.base.utils.title.TitleBar;

/**
 * 自定义查询：选开始日期和结束日期。Extra "param" is the statistic type; the choice goes back as
 * result 1002 with "time" (a TimeParamBean with type, start and end as "yyyy-MM-dd").
 */
public class WheelTimeActivity extends BaseActivity {

    private TitleBar mTitle;
    private Wheel3DView mStartYear;
    private Wheel3DView mStartMonth;
    private Wheel3DView mStartDay;
    private Wheel3DView mEndYear;
    private Wheel3DView mEndMonth;
    private Wheel3DView mEndDay;

    private int type;
    private final List<Integer> years = yearList();

    /**
     * The last ten years, this year first (the wheel starts on its first entry).
     */
    static List<Integer> yearList() {
        List<Integer> list = new ArrayList<>();
        // Read from the device clock on each call; for example, in 2024 the list runs from 2024
        // down to 2015.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 10; i++) {
            list.add(year - i);
        }
        return list;
    }

    /**
     * Appends the unit to each value in order, giving one label per value so the indexes line up;
     * for example, [2024, 2023] with '年' gives ['2024年', '2023年'].
     */
    static List<String> entries(List<Integer> values, String unit) {
        List<String> list = new ArrayList<>();
        for (Integer value : values) {
            list.add(value + unit);
        }
        return list;
    }

    /**
     * Both ends are included, so range(1, 12) has twelve entries; a from greater than to gives an
     * empty list.
     */
    static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Hands the chosen period back to the caller and closes.
     */
    static void finishWith(BaseActivity activity, TimeParamBean bean) {
        Intent intent = new Intent();
        intent.putExtra("time", bean);
        // Result code 1002 and the key 'time' are what the caller has to check; the bean travels
        // as a Parcelable extra.
        activity.setResult(1002, intent);
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        type = getIntent().getIntExtra("param", 1);
        return R.layout.activity_wheel_time;
    }

    @Override
    protected void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("自定义查询").setLeftClickFinish(mActivity);
        mStartYear = findViewById(R.id.start_year);
        mStartMonth = findViewById(R.id.start_month);
        mStartDay = findViewById(R.id.start_day);
        mEndYear = findViewById(R.id.end_year);
        mEndMonth = findViewById(R.id.end_month);
        mEndDay = findViewById(R.id.end_day);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> finish());
        findViewById(R.id.tv_finish).setOnClickListener(this::onFinish);
    }

    @Override
    protected void initData() {
        List<String> yearEntries = entries(years, "年");
        List<String> monthEntries = entries(range(1, 12), "月");
        // The day wheels always offer 31 days; short months are handled when date reads the choice
        // back.
        List<String> dayEntries = entries(range(1, 31), "日");
        mStartYear.setEntries(yearEntries);
        mStartMonth.setEntries(monthEntries);
        mStartDay.setEntries(dayEntries);
        mEndYear.setEntries(yearEntries);
        mEndMonth.setEntries(monthEntries);
        mEndDay.setEntries(dayEntries);
    }

    private void onFinish(View view) {
        TimeParamBean bean = new TimeParamBean();
        bean.setType(type);
        bean.setStart(date(mStartYear, mStartMonth, mStartDay));
        bean.setEnd(date(mEndYear, mEndMonth, mEndDay));
        finishWith(this, bean);
    }

    /**
     * "yyyy-MM-dd" of the three wheels; a day past the month's end becomes its last day.
     */
    private String date(Wheel3DView yearWheel, Wheel3DView monthWheel, Wheel3DView dayWheel) {
        int year = years.get(yearWheel.getCurrentIndex());
        int month = monthWheel.getCurrentIndex() + 1;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and any leftover fields, so only the year and month set
        // next decide the month's length.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Clamps the chosen day to the month's length. Picking day 31 in February 2023 gives 28,
        // so the result is '2023-02-28'; in February 2024 it gives 29.
        int day = Math.min(dayWheel.getCurrentIndex() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }
}
