/*
 * Covers the supplier bill screens for user 13800000005 and the monthly order bill for
 * 13800000001. Expected values come from the store's promotions: startOf turns a promotion's
 * startDays into a date in the Asia/Shanghai zone through the store's dayTime, and that date
 * decides which year and month rows and which list entries must appear. Pickers are driven by
 * spin, which feeds a WheelView a drag, and their result intent is passed back with receiveResult.
 * list finds a fragment's RecyclerView by fragment type, months reads the nested period list
 * inside the first year row, and started drains started intents until one of the wanted class
 * appears.
 */
package com.mirelor.cmyj.ui.activity.order.investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.order.pool.PoolOderActivity;
import com.mirelor.cmyj.ui.activity.order.pool.bean.TimeParamBean;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelMonthActivity;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelTimeActivity;
import com.mirelor.cmyj.ui.activity.order.wheel.WheelWeekActivity;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Year;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.HashSet;
import java.util.Set;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import shopserver.Store;

/**
 * Bills: the supplier's bill summary by period with its pickers, one period's list,
 * and the order bill opened from the My tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void monthPickerNarrowsTheSummaryToOneMonth() {
        TestSupport.login("13800000005", "12345678");
        // The first promotion's start date fixes the year and month that every later assertion
        // checks.
        LocalDate day = startOf(server.store().promotions.get(0));
        InvestmentOderActivity activity = Robolectric.buildActivity(InvestmentOderActivity.class).setup().get();
        RecyclerView byYear = list(activity, InvestmentOrderYearFragment.class);
        assertTrue(TestSupport.idleUntil(() -> byYear.getChildCount() > 0, 10000));
        Set<String> yearRows = new HashSet<>();
        // Only laid-out children are read, so the promotion's year row must be among those on
        // screen.
        for (int i = 0; i < byYear.getChildCount(); i++) {
            yearRows.add(text(byYear.getChildAt(i), R.id.index1));
        }
        assertTrue(yearRows.contains(day.getYear() + "年投放金额："));
        // The tab strip's first child holds the tab views; index 2 brings up the
        // InvestmentOrderMonthFragment.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tl_9)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        TestSupport.idle(300);
        RecyclerView years = list(activity, InvestmentOrderMonthFragment.class);
        assertTrue(TestSupport.idleUntil(() -> years.getAdapter().getItemCount() > 0, 10000));

        activity.findViewById(R.id.select_time).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WheelMonthActivity.class.getName(), pick.intent.getComponent().getClassName());
        WheelMonthActivity picker = Robolectric.buildActivity(WheelMonthActivity.class, pick.intent).setup().get();
        // The test expects the year wheel to begin at the current year and step back one year per
        // row, and the month wheel to begin at January, so a promotion in March two years ago
        // needs 2 rows on each wheel.
        spin(picker, R.id.wheel_year, Year.now().getValue() - day.getYear());
        spin(picker, R.id.wheel_second, day.getMonthValue() - 1);
        picker.findViewById(R.id.tv_finish).performClick();
        // 1002 is the code the month picker finishes with; it is handed back unchanged along with
        // the picker's intent.
        assertEquals(1002, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick.intent, 1002, shadowOf(picker).getResultIntent());

        String monthText = day.getMonthValue() + "月投放金额：";
        // After filtering, the summary has one year row whose nested list holds one month row
        // labelled with that month.
        assertTrue(TestSupport.idleUntil(() -> years.getAdapter().getItemCount() == 1
                && monthText.equals(text(months(years).getChildAt(0), R.id.index1)), 10000));
        assertEquals(1, months(years).getAdapter().getItemCount());
        // Clicking that month starts the period list with a TimeParamBean of type 3 carrying the
        // year and month, the same shape the next test builds by hand.
        months(years).getChildAt(0).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        TimeParamBean period = list.getParcelableExtra("param");
        assertEquals(3, period.getType());
        assertEquals(String.valueOf(day.getYear()), period.getYear());
        assertEquals(String.valueOf(day.getMonthValue()), period.getMonth());
    }

    @Test
    public void periodListShowsThePromotionsOfThatPeriod() {
        TestSupport.login("13800000005", "12345678");
        LocalDate day = startOf(server.store().promotions.get(0));
        Set<String> expected = new HashSet<>();
        for (Store.Promotion promotion : server.store().promotions) {
            LocalDate start = startOf(promotion);
            // The expected names are the promotions of supplier 10005 that start in the same year
            // and month; sets make the comparison ignore order.
            if (promotion.supplierId == 10005 && start.getYear() == day.getYear() && start.getMonth() == day.getMonth()) {
                expected.add(promotion.name);
            }
        }
        TimeParamBean period = new TimeParamBean();
        period.setType(3);
        period.setYear(String.valueOf(day.getYear()));
        period.setMonth(String.valueOf(day.getMonthValue()));
        InvestmentListActivity activity = Robolectric.buildActivity(InvestmentListActivity.class,
                new Intent().putExtra("param", period)).setup().get();

        RecyclerView list = activity.findViewById(R.id.list_item);
        // Once the count matches, the visible children are read, so all expected rows must fit on
        // screen.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == expected.size(), 10000));
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.tv_name));
        }
        assertEquals(expected, shown);
        assertEquals("我的账单", ((TextView) activity.findViewById(R.id.base_title_text)).getText().toString());
    }

    @Test
    public void myTabOpensTheMonthlyOrderBills() {
        TestSupport.login("13800000001", "12345678");
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // Switching to the My tab sets off work that must settle before the bill entry is clicked.
        assertTrue(TestSupport.idleUntilSettled(10000));
        main.findViewById(R.id.zhangdan_linear).performClick();
        // started skips other recorded starts, such as those from login or the tabs, until the
        // PoolOderActivity intent.
        Intent intent = started(main, PoolOderActivity.class);

        PoolOderActivity pool = Robolectric.buildActivity(PoolOderActivity.class, intent).setup().get();
        RecyclerView years = pool.findViewById(R.id.recycler_view);
        // Two year rows load, and 2024 is expected as the second of them.
        assertTrue(TestSupport.idleUntil(() -> years.getAdapter().getItemCount() == 2, 10000));
        View year2024 = years.getChildAt(1);
        assertEquals("2024年", text(year2024, R.id.list_index));
        // Inside 2024's nested list, June is child 1; it shows its order total and the unpaid
        // part.
        View june = ((RecyclerView) year2024.findViewById(R.id.recycler_view)).getChildAt(1);
        assertEquals("6月订单金额：", text(june, R.id.index1));
        assertEquals("498.0元", text(june, R.id.index2));
        assertEquals("未付 226.0元", text(june, R.id.index3));
    }

    @Test
    public void pickersReturnRealDaysAndIsoWeeks() {
        int thisYear = Year.now().getValue();
        // leap counts back to the nearest leap year (0 if this one is leap), and plain is 1 only
        // when this year is leap, so the end year is never leap: in 2025 leap is 1 (2024) and
        // plain is 0.
        int leap = 0;
        while (!Year.isLeap(thisYear - leap)) {
            leap++;
        }
        int plain = Year.isLeap(thisYear) ? 1 : 0;
        WheelTimeActivity range = Robolectric.buildActivity(WheelTimeActivity.class, new Intent().putExtra("param", 2)).setup().get();
        spin(range, R.id.start_year, leap);
        spin(range, R.id.start_month, 1);
        // 30 rows runs past the end of February's day wheel and stops on its last day, 29 in the
        // leap start year and 28 in the end year, so the picker must offer real month lengths.
        spin(range, R.id.start_day, 30);
        spin(range, R.id.end_year, plain);
        spin(range, R.id.end_month, 1);
        spin(range, R.id.end_day, 30);
        range.findViewById(R.id.tv_finish).performClick();
        TimeParamBean chosen = shadowOf(range).getResultIntent().getParcelableExtra("time");
        assertEquals(2, chosen.getType());
        assertEquals((thisYear - leap) + "-02-29", chosen.getStart());
        assertEquals((thisYear - plain) + "-02-28", chosen.getEnd());

        int longYear = 0;
        // 28 December is always in an ISO year's last week, so week 53 there marks a 53-week year;
        // in 2025 the loop walks back to 2020, giving longYear 5.
        while (LocalDate.of(thisYear - longYear, 12, 28).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) != 53) {
            longYear++;
        }
        WheelWeekActivity week = Robolectric.buildActivity(WheelWeekActivity.class, new Intent().putExtra("param", 4)).setup().get();
        spin(week, R.id.wheel_year, longYear);
        // 100 rows clamps at the wheel's last week, which must be 53 for that year.
        spin(week, R.id.wheel_second, 100);
        week.findViewById(R.id.tv_finish).performClick();
        TimeParamBean lastWeek = shadowOf(week).getResultIntent().getParcelableExtra("time");
        assertEquals(String.valueOf(thisYear - longYear), lastWeek.getYear());
        assertEquals("53", lastWeek.getWeek());
    }

    /** Drags the wheel up by rows entries (clamped at its last one). */
    private static void spin(Activity activity, int wheelId, int rows) {
        WheelView wheel = activity.findViewById(wheelId);
        // The test takes a wheel row as 40 dp, converted to pixels with the screen density.
        float rowHeight = 40 * wheel.getResources().getDisplayMetrics().density;
        long now = System.currentTimeMillis();
        // Finger down at y 1000, moved up by rows times the row height and lifted there; all three
        // events share one timestamp.
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 1000 - rows * rowHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1000 - rows * rowHeight, 0));
    }

    private LocalDate startOf(Store.Promotion promotion) {
        // The day offset becomes epoch milliseconds through the store and is read as a date in
        // Asia/Shanghai, not in the JVM's default zone.
        return Instant.ofEpochMilli(server.store().dayTime(promotion.startDays)).atZone(ZoneId.of("Asia/Shanghai")).toLocalDate();
    }

    private static RecyclerView list(InvestmentOderActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Returns the list of the first fragment of that type; if none is attached, the
                // AssertionError below names the missing type.
                return fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The periods of the first year row. */
    private static RecyclerView months(RecyclerView years) {
        return years.getChildAt(0).findViewById(R.id.recycler_view);
    }

    private static Intent started(Activity activity, Class<?> type) {
        // Each non-matching intent is removed from the queue, including those with no component,
        // until a match or the queue runs empty.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
