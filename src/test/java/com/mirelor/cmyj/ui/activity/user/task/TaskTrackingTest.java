/*
 * Drives the supplier's task-tracking screens against the rule's server. The list test logs in,
 * waits for each tab's pager fragment to lay out its RecyclerView, and checks row text and which
 * rows start TaskTrackingInfoActivity. The detail test starts that activity directly with the same
 * "type" and "id" extras the list sends, then waits for its title before reading the other fields.
 * The list helper finds pager fragments by their adapter tag, and the two text helpers read a
 * TextView from an activity or from a row.
 */
package com.mirelor.cmyj.ui.activity.user.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Task tracking on the supplier's side: its published tasks by type, and one task's
 * figures against its targets.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTrackingTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void publishedTasksByTypeOpenTheirTracking() {
        TestSupport.login("13800000005", "12345678");
        TaskTrackingActivity tracking = Robolectric.buildActivity(TaskTrackingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskTrackingActivity.class)).setup().get();
        RecyclerView adverts = list(tracking, 0);
        // Waiting on laid-out children rather than adapter count lets getChildAt reach rows 1 and
        // 2 safely below.
        assertTrue(TestSupport.idleUntil(() -> adverts.getChildCount() == 3, 10000));
        assertEquals("分类页推荐位广告", text(adverts.getChildAt(1), R.id.tv_name));
        assertEquals("已发放奖励金额0.48 元", text(adverts.getChildAt(1), R.id.tv_amount));
        assertEquals("已结束", text(adverts.getChildAt(2), R.id.tv_status));

        // an ended task opens nothing; a running one its tracking
        shadowOf(tracking).clearNextStartedActivities();
        adverts.getChildAt(2).performClick();
        assertNull(shadowOf(tracking).getNextStartedActivity());
        adverts.getChildAt(1).performClick();
        Intent started = shadowOf(tracking).getNextStartedActivity();
        assertEquals(TaskTrackingInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TaskTrackingActivity.TYPE_ADVERT, started.getIntExtra("type", 0));
        assertEquals("12", started.getStringExtra("id"));

        ((TabLayout) tracking.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView samples = list(tracking, 1);
        assertTrue(TestSupport.idleUntil(() -> samples.getChildCount() == 1, 10000));
        assertEquals("已发放奖励金额60.0 元", text(samples.getChildAt(0), R.id.tv_amount));
    }

    @Test
    public void oneTasksFiguresAgainstItsTargets() {
        TestSupport.login("13800000005", "12345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskTrackingInfoActivity.class)
                .putExtra("type", TaskTrackingActivity.TYPE_ADVERT).putExtra("id", "12");
        Activity info = Robolectric.buildActivity(TaskTrackingInfoActivity.class, intent).setup().get();
        // The test waits for the title, filled from the server's answer, as its sign that the data
        // arrived, and reads the remaining fields without further waiting.
        assertTrue(TestSupport.idleUntil(() -> "分类页推荐位广告".equals(text(info, R.id.base_title_text)), 10000));
        assertEquals("广告投放效果跟踪", text(info, R.id.tv_type_title));
        assertEquals("1000展现 50点击", text(info, R.id.tv_target_num));
        assertEquals("2展现 1点击", text(info, R.id.tv_complete_num));
        assertEquals("0.48", text(info, R.id.tv_task_account));
        assertEquals("10天", text(info, R.id.tv_task_end_day));
        assertEquals("进行中", text(info, R.id.tv_status));
    }

    private static RecyclerView list(TaskTrackingActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment at a tab position without a reference to the adapter.
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        // The fragment is added only once the pager lays out, hence the wait; if it never appears
        // within the 2000 limit the test fails here instead of on the lookup below.
        assertTrue(TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 2000));
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.list_item);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
