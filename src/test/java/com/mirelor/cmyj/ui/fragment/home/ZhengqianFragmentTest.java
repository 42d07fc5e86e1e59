/*
 * Drives MainActivity's home tab under Robolectric against the ShopServerRule server, logging in
 * as different seeded accounts and checking what the home fragment shows and which activity each
 * click starts. Each test first calls openHome, which logs in, writes the splash preference,
 * builds MainActivity and keeps the home fragment's root view in the home field. nextStarted then
 * waits for the next started intent and consumes it, so the order of clicks and nextStarted calls
 * must match the order in which screens are started. The text helpers cast a view to TextView and
 * return its text as a String.
 */
package com.mirelor.cmyj.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.home.TaskManagementGuideActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterCloudSupplementActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterSupplierSupplementActivity;
import com.mirelor.cmyj.ui.activity.user.task.TaskTrackingActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.ProfitManagerActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.advertising.AdvertisingProfitDetailActivity;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab's "earn money" section: its view type from the customer audit of the stored user,
 * or the login prompt for a guest, and the screens its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhengqianFragmentTest {

    /**
     * JUnit builds a new instance of the test class, and so a new rule, for each test method. The
     * draws and promotions that the tests inspect are read through server.store().
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Both fields stay null until openHome sets them, so every test must call openHome before it
     * touches either one.
     */
    private MainActivity main;
    private View home;

    @Test
    public void cloudShopPreviewsTasksAndTakesOne() {
        // The draw check further down expects this account to be user 10001.
        openHome("13800000001");
        RecyclerView list = home.findViewById(R.id.task_list_recycler);
        // Ten seconds is the limit for both task rows to arrive. Asserting the result makes a
        // timeout fail the test instead of letting the row reads below run on an empty list.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_more).getVisibility());
        // the advert 11 is open, 12 was taken before
        assertEquals("首页顶部横幅广告", text(list.getChildAt(0), R.id.tv_profit_title));
        assertEquals("总奖励金额150.0元", text(list.getChildAt(0), R.id.tv_profit_desc));
        // The second row is a task that was taken earlier, so its take button is hidden and its
        // status reads as in progress.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_take).getVisibility());
        assertEquals("进行中", text(list.getChildAt(1), R.id.tv_status));

        // Clicking the take button on the row itself, not the row, takes the task straight from
        // the list without opening its detail.
        list.getChildAt(0).findViewById(R.id.tv_take).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskTakeDialog, 10000));
        assertEquals("领取成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
        // The server's own record proves the take reached it: a draw pairing user 10001 with
        // promotion 11.
        assertTrue(server.store().draws.stream().anyMatch(d -> d.userId == 10001 && d.promotionId == 11));
        TestSupport.idle(100);
        // The same row view updates in place after the take, without a reload that would replace
        // the list's children.
        assertEquals("进行中", text(list.getChildAt(0), R.id.tv_status));

        // "其他任务" opens the task lists on the same type
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_left).performClick();
        // The -1 default tells a missing extra apart from position 0, the tab of the task's own
        // type.
        assertEquals(0, nextStarted(ProfitManagerActivity.class).getIntExtra("position", -1));

        // the sales type strip shows the sales tasks
        RecyclerView titles = home.findViewById(R.id.task_title_recycler);
        // The third child of the type strip is expected to be the sales type.
        titles.getChildAt(2).performClick();
        // The wait also checks the title, which ties the single row to the sales task rather than
        // to any list that happens to hold one row.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 1
                && "东北大米销售返佣".equals(text(list.getChildAt(0), R.id.tv_profit_title)), 10000));
        assertEquals("可返订单金额5.0%的佣金", text(list.getChildAt(0), R.id.tv_profit_desc));

        // 成为供货商
        home.findViewById(R.id.ll_become_supplier).performClick();
        // The returned intent is not needed. The call is there to assert that this screen was the
        // next one started.
        nextStarted(RegisterSupplierSupplementActivity.class);
    }

    @Test
    public void aTaskTakenInItsDetailShowsAsTakenOnReturn() {
        openHome("13800000001");
        RecyclerView list = home.findViewById(R.id.task_list_recycler);
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 2, 10000));
        // A click on the row, rather than its take button, opens the task's detail screen.
        list.getChildAt(0).performClick();
        Intent opened = nextStarted(AdvertisingProfitDetailActivity.class);
        // Building the detail from the captured intent gives it the same extras the home tab sent.
        AdvertisingProfitDetailActivity detail = Robolectric.buildActivity(AdvertisingProfitDetailActivity.class, opened).setup().get();
        // The take button becomes shown only after the detail has loaded, so the test waits before
        // clicking it.
        assertTrue(TestSupport.idleUntil(() -> detail.findViewById(R.id.tv_do_task_no_expect).isShown(), 10000));
        detail.findViewById(R.id.tv_do_task_no_expect).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskTakeDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_left).performClick();

        // Robolectric does not pass results between activities that were built separately. The
        // detail's result code and data are handed back to MainActivity for the intent that opened
        // it, and that is what triggers the reload checked next.
        shadowOf(main).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertTrue(TestSupport.idleUntil(() -> "进行中".equals(text(list.getChildAt(0), R.id.tv_status)), 10000));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_take).getVisibility());
    }

    @Test
    public void supplierSeesItsPromotionSummary() {
        // This account is a supplier, so the tab shows a promotion summary instead of the task
        // list.
        openHome("13800000005");
        // The total is the sum of the parts: 0.98 for adverts plus 60 for samples plus 0 for sales
        // gives 60.98.
        assertTrue(TestSupport.idleUntil(() -> "¥60.98".equals(text(home, R.id.tv_all_amount)), 10000));
        assertEquals("0.98", text(home, R.id.tv_advert_amount));
        assertEquals("60", text(home, R.id.tv_sample_amount));
        // The rates are shares of the total rounded to whole percents: 0.98 / 60.98 is about 1.6%,
        // shown as 2%, and 60 / 60.98 is about 98.4%, shown as 98%.
        assertEquals("2%", text(home, R.id.tv_advert_rate));
        assertEquals("98%", text(home, R.id.tv_sample_rate));
        assertEquals("0%", text(home, R.id.tv_sales_rate));
        assertEquals(View.GONE, home.findViewById(R.id.layout_task_take).getVisibility());

        home.findViewById(R.id.layout_look_task).performClick();
        nextStarted(TaskTrackingActivity.class);
    }

    @Test
    public void wantSpreadOpensTheGuideWhoseAddressIsCopied() {
        openHome("13800000005");
        View spread = home.findViewById(R.id.ll_want_spread);
        // The spread entry is shown only after the user's data has loaded, so the test waits for
        // it before clicking.
        assertTrue(TestSupport.idleUntil(() -> spread.getVisibility() == View.VISIBLE, 10000));
        spread.performClick();
        Intent started = nextStarted(TaskManagementGuideActivity.class);

        TaskManagementGuideActivity guide = Robolectric.buildActivity(TaskManagementGuideActivity.class, started).setup().get();
        assertEquals("管理后台", text(guide.findViewById(R.id.base_title_text)));
        guide.findViewById(R.id.tv_web_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the address copies its displayed text as the first clip item, and the test
        // compares the two.
        assertEquals(text(guide.findViewById(R.id.tv_web_url)), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distributorOpensCloudShopManagement() {
        // With this account the tab shows the cloud store manager entry and hides the login
        // prompt.
        openHome("13800000006");
        View manager = home.findViewById(R.id.ll_cloud_store_manager);
        assertTrue(TestSupport.idleUntil(() -> manager.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, home.findViewById(R.id.layout_no_login).getVisibility());
        manager.performClick();
        nextStarted(RegisterCloudSupplementActivity.class);
    }

    @Test
    public void guestsAndUnapprovedUsersArePrompted() {
        // With null, openHome skips the login, so the tab is built for a guest.
        openHome(null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_no_login).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_no_login2).getVisibility());
        home.findViewById(R.id.iv_no_login1).performClick();
        nextStarted(UserLoginActivity.class);

        // logged in, the tab reloads: a cloud shop whose binding was turned down is sent to the binding result
        TestSupport.login("13800000004", "12345678");
        View cloudOnly = home.findViewById(R.id.iv_no_login2);
        // Hiding the second prompt image is the sign that the reload for the new user has
        // finished.
        assertTrue(TestSupport.idleUntil(() -> cloudOnly.getVisibility() == View.GONE, 10000));
        home.findViewById(R.id.iv_no_login1).performClick();
        nextStarted(CloudShopBindResultActivity.class);
        // no tasks are loaded for them
        assertEquals(View.GONE, home.findViewById(R.id.layout_task_take).getVisibility());
        // A null adapter shows that the task list was never filled for this user.
        assertNull(((RecyclerView) home.findViewById(R.id.task_list_recycler)).getAdapter());
    }

    /** MainActivity on its home tab, after logging in as phone (a guest when null). */
    private void openHome(String phone) {
        // Logging in before the activity is built means MainActivity starts with the stored user
        // already in place.
        if (phone != null) {
            TestSupport.login(phone, "12345678");
        }
        // The flag is written before setup(), which runs the activity's create, start and resume
        // in one call, so it is in place from the first start.
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is found by its tag, which is the HomeFragment class name. If no
        // fragment has that tag, this line fails with a null dereference.
        home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
        TestSupport.idle(100);
    }

    /** Waits until screen is the last one started (after MainActivity's permission request). */
    private Intent nextStarted(Class<?> screen) {
        ComponentName component = new ComponentName(main, screen);
        // Peeking leaves the intent in the queue while waiting. The wait fails if some other
        // intent stays at the head of the queue for the whole ten seconds.
        assertTrue(TestSupport.idleUntil(() -> component.equals(shadowOf(main).peekNextStartedActivity().getComponent()), 10000));
        // Consuming the intent here lets the next call to nextStarted see the one that follows.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
