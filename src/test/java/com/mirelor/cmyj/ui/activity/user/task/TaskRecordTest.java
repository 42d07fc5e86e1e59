/*
 * Checks the cloud shop's task-record screens against the ShopServerRule data after logging in
 * with TestSupport. The first test reads the list in the first page of TaskRecordActivity's
 * ViewPager and narrows it with the type and status filters. It then follows a row into
 * AdvertisingProfitDetailActivity with the report shown. The other tests open the advert report
 * and the sample report directly through intent extras. They then follow their record links into
 * AdProfitRecordActivity, with its display filter, and into DeliveryProfitRecordActivity. Server
 * replies arrive asynchronously, so lists are read only after TestSupport.idleUntil sees the
 * expected state.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.fragment.home.profit.advertising.AdvertisingProfitDetailActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.product.ProductProfitDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Task records of the cloud shop: the taken tasks with their filters and each one's
 * report, an advert's income list with its filter, and the sample report's delivery records.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRecordTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /** The refresh layouts' header and footer, as after the privacy consent. */
    @Before
    public void agreedToPrivacy() {
        // Runs before each test, so every screen built below finds them in place.
        MyApplication.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void recordsFilterAndOpenTheirReport() {
        TestSupport.login("13800000001", "12345678");
        TaskRecordActivity records = Robolectric.buildActivity(TaskRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskRecordActivity.class)).setup().get();
        // The tag follows the android:switcher:<pager id>:<position> form of the support
        // FragmentPagerAdapter; position 0 is the first page.
        String tag = "android:switcher:" + R.id.view_pager + ":0";
        assertTrue(TestSupport.idleUntil(() -> records.getSupportFragmentManager().findFragmentByTag(tag) != null, 2000));
        RecyclerView list = records.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
        // Unfiltered, the first page holds three records: row 0 an ended advert and row 1 a sample
        // task with its total reward line.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 3, 10000));
        assertEquals("春节促销广告", text(list.getChildAt(0), R.id.tv_profit_title));
        assertEquals("已结束", text(list.getChildAt(0), R.id.tv_do_task));
        assertEquals("派样", text(list.getChildAt(1), R.id.tv_status));
        assertEquals("总奖励金额 60.0 元", text(list.getChildAt(1), R.id.tv_profit_desc));

        // 任务类型 > 派样
        records.findViewById(R.id.tv_class_task).performClick();
        // Tapping the type header opens its filter panel; choosing the sample option then reloads
        // the list down to the one sample task.
        assertEquals(View.VISIBLE, records.findViewById(R.id.layout_class_screen_view).getVisibility());
        records.findViewById(R.id.tv_sort_style).performClick();
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 1
                && "新品生抽试用装派样".equals(text(list.getChildAt(0), R.id.tv_profit_title)), 10000));
        // the pull-down closes first: until then a new filter's refresh is refused
        SmartRefreshLayout refresh = records.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.refreshLayout);
        assertTrue(TestSupport.idleUntil(() -> refresh.getState() == RefreshState.None, 10000));
        // 状态 > 进行中
        records.findViewById(R.id.tv_status_task).performClick();
        records.findViewById(R.id.tv_sort_conduct).performClick();
        // With the status filter set, two records remain; the second is the advert whose report is
        // opened next.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals("分类页推荐位广告", text(list.getChildAt(1), R.id.tv_profit_title));

        list.getChildAt(1).performClick();
        // The row click starts the advert report with the advert's id 801 as an extra; building
        // the report from that same intent shows it with the report form visible.
        Intent started = shadowOf(records).getNextStartedActivity();
        assertEquals(AdvertisingProfitDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(801, started.getIntExtra(AdvertisingProfitDetailActivity.EXTRA_ADV_ID, 0));
        Activity report = Robolectric.buildActivity(AdvertisingProfitDetailActivity.class, started).setup().get();
        // The amount is filled from the report's server data, so the counts below are read only
        // once it shows.
        assertTrue(TestSupport.idleUntil(() -> "0.48".equals(text(report, R.id.tv_advert_amount)), 10000));
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_report_form).getVisibility());
        assertEquals("2", text(report, R.id.tv_view_actual));
        assertEquals("1", text(report, R.id.tv_click_actual));
        assertEquals("60", text(report, R.id.tv_estimated_income));
    }

    @Test
    public void advertIncomesWithTheirFilter() {
        TestSupport.login("13800000001", "12345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisingProfitDetailActivity.class)
                .putExtra(AdvertisingProfitDetailActivity.EXTRA_ADV_ID, 801).putExtra(AdvertisingProfitDetailActivity.EXTRA_REPORT_FORM, true);
        AdvertisingProfitDetailActivity report = Robolectric.buildActivity(AdvertisingProfitDetailActivity.class, intent).setup().get();
        // Called directly with null as its argument instead of through a tap, to open the income
        // list.
        report.adProfitRecord(null);
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(AdProfitRecordActivity.class.getName(), started.getComponent().getClassName());
        // The advert id is passed on under the key drawAdvertId.
        assertEquals(801, started.getIntExtra("drawAdvertId", 0));

        Activity incomes = Robolectric.buildActivity(AdProfitRecordActivity.class, started).setup().get();
        RecyclerView list = incomes.findViewById(R.id.recycler_view);
        // The adapter count is compared rather than the child count, because it does not depend on
        // how many rows have been laid out.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        assertEquals("小王面馆", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("(点击)", text(list.getChildAt(0), R.id.tv_type));
        assertEquals("+0.4", text(list.getChildAt(0), R.id.tv_amount));

        // Opening the record filter and choosing display leaves two of the three incomes and
        // renames the header.
        incomes.findViewById(R.id.tv_record).performClick();
        incomes.findViewById(R.id.tv_sort_show).performClick();
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("收益明细（展示）", text(incomes, R.id.tv_record));
        // A short idle lets the list rebind its rows before row 0 is read.
        TestSupport.idle(200);
        assertEquals("(展示)", text(list.getChildAt(0), R.id.tv_type));
    }

    @Test
    public void sampleReportOpensItsDeliveryRecords() {
        TestSupport.login("13800000001", "12345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductProfitDetailActivity.class)
                .putExtra(ProductProfitDetailActivity.EXTRA_ADV_ID, 802).putExtra(ProductProfitDetailActivity.EXTRA_REPORT_FORM, true);
        ProductProfitDetailActivity report = Robolectric.buildActivity(ProductProfitDetailActivity.class, intent).setup().get();
        report.findViewById(R.id.tv_delivery_record).performClick();
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(DeliveryProfitRecordActivity.class.getName(), started.getComponent().getClassName());

        Activity delivery = Robolectric.buildActivity(DeliveryProfitRecordActivity.class, started).setup().get();
        assertEquals("派样收益明细", text(delivery, R.id.base_title_text));
        // The ten delivery records are counted right after setup, with no wait.
        assertEquals(10, ((RecyclerView) delivery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * Both helpers cast the found view to TextView, so an id of any other view type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
