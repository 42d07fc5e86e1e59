/*
 * Opens ProfitManagerActivity at a chosen tab under Robolectric against the ShopServerRule server,
 * then checks its three task lists, their refresh and paging, the detail screens a row opens, and
 * the dialogs and toasts shown for taking, repricing and listing. Each tab's list is reached
 * through its pager fragment, looked up by the tag format that the support FragmentPagerAdapter
 * uses: "android:switcher:", then the pager id, then the position. Some tests change the server's
 * store or add a route before a refresh, to see how the screen handles a new task or a malformed
 * answer. copy makes a new promotion from a seeded one, so tests can add tasks without editing the
 * seeds.
 */
package com.mirelor.cmyj.ui.fragment.home.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.shopping.task.TaskHotZoneActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.advertising.AdvertisingProfitDetailActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.sell.SellProfitDetailActivity;
import com.mirelor.cmyj.weight.dlg.TaskModifyPriceDialog;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * Taking tasks: ProfitManagerActivity's three lists, a task's detail and taking it, the
 * rules page, the sales-task shortcuts; and the rules the lists and takes rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitManagerTest {

    /**
     * JUnit builds a new rule for each test method, and the store that copy and the draw checks
     * read belongs to that rule.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * This field stays null until open() builds the activity, and fragment() reads it.
     */
    private ProfitManagerActivity manager;

    /** The refresh layouts' header and footer, as after the privacy consent. */
    @Before
    public void agreedToPrivacy() {
        // This runs before each test, ahead of any open() call, so every activity a test builds
        // comes after the init.
        MyApplication.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void threeTabsOfTasksWithPullToRefresh() {
        TestSupport.login("13800000001", "12345678");
        // Position 0 opens the adverts tab.
        open(0);
        RecyclerView adverts = list(0);
        assertTrue(TestSupport.idleUntil(() -> adverts.getChildCount() == 2, 10000));
        assertEquals("首页顶部横幅广告", text(adverts.getChildAt(0), R.id.tv_profit_title));

        // a task published since shows after a pull
        Store.Promotion added = copy(11, 14);
        added.name = "菜单页底部广告";
        server.store().promotions.add(added);
        // The new task only shows up after a refresh. The server lists it after the two seeded
        // adverts, so it appears as the third row.
        refreshLayout(0).autoRefresh();
        assertTrue(TestSupport.idleUntil(() -> adverts.getChildCount() == 3, 10000));
        assertEquals("菜单页底部广告", text(adverts.getChildAt(2), R.id.tv_profit_title));

        ((TabLayout) manager.findViewById(R.id.tabs)).getTabAt(1).select();
        // list(1) waits for the second page's fragment, which may not exist until its tab has been
        // selected.
        RecyclerView samples = list(1);
        assertTrue(TestSupport.idleUntil(() -> samples.getChildCount() == 1, 10000));
        assertEquals("每份派送奖励2.0元", text(samples.getChildAt(0), R.id.tv_profit_desc));
        // Sample rows hide the take button, while the sales row checked below shows it.
        assertEquals(View.GONE, samples.getChildAt(0).findViewById(R.id.tv_take).getVisibility());

        ((TabLayout) manager.findViewById(R.id.tabs)).getTabAt(2).select();
        RecyclerView sales = list(2);
        assertTrue(TestSupport.idleUntil(() -> sales.getChildCount() == 1, 10000));
        assertEquals("东北大米销售返佣", text(sales.getChildAt(0), R.id.tv_profit_title));
        assertEquals(View.VISIBLE, sales.getChildAt(0).findViewById(R.id.tv_take).getVisibility());
    }

    @Test
    public void takingASalesTaskOnItsDetailRefreshesTheList() {
        TestSupport.login("13800000001", "12345678");
        // Position 2 opens the sales tab directly.
        open(2);
        RecyclerView sales = list(2);
        assertTrue(TestSupport.idleUntil(() -> sales.getChildCount() == 1, 10000));
        sales.getChildAt(0).performClick();
        // The row click starts the detail at once, so the intent is read without waiting.
        Intent started = shadowOf(manager).getNextStartedActivity();
        assertEquals(SellProfitDetailActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 tells a missing extra apart from the sales task's id, 31.
        assertEquals(31, started.getIntExtra(SellProfitDetailActivity.EXTRA_ADV_ID, 0));

        SellProfitDetailActivity detail = Robolectric.buildActivity(SellProfitDetailActivity.class, started).setup().get();
        // The title changes to the task's name only once the detail has loaded, so the test waits
        // on it.
        assertTrue(TestSupport.idleUntil(() -> "东北大米销售返佣".equals(text(detail, R.id.base_title_text)), 10000));
        assertEquals("5", text(detail, R.id.tv_estimated_income));
        assertEquals("20000.0元", text(detail, R.id.tv_view_and_click_number));
        assertEquals("东北大米 25kg", text(detail, R.id.tv_banner_position));
        detail.findViewById(R.id.tv_do_task_no_expect).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskTakeDialog, 10000));
        // After the take, the button's text changes to the taken text and the button is disabled,
        // so the same task cannot be taken twice from this screen.
        assertEquals("已领取", text(detail, R.id.tv_do_task_no_expect));
        assertFalse(detail.findViewById(R.id.tv_do_task_no_expect).isEnabled());
        assertTrue(server.store().draws.stream().anyMatch(d -> d.userId == 10001 && d.promotionId == 31));

        // "其他任务" goes back with RESULT_OK, and the list reloads
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_left).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The test passes the result to the manager by hand, with no data intent, because
        // separately built Robolectric activities do not pass results to each other.
        shadowOf(manager).receiveResult(started, Activity.RESULT_OK, null);
        // The reload shows up as the row's received mark becoming visible. The row count stays at
        // one.
        assertTrue(TestSupport.idleUntil(() -> sales.getChildCount() == 1
                && sales.getChildAt(0).findViewById(R.id.tv_received).getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void rulesPageFromTheTitle() {
        // No login is needed: the rules page opens for a guest too.
        open(0);
        manager.findViewById(R.id.base_title_right_text).performClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        assertEquals(TaskRuleActivity.class.getName(), started.getComponent().getClassName());
        Activity rules = Robolectric.buildActivity(TaskRuleActivity.class, started).setup().get();
        assertEquals("任务规则", text(rules, R.id.base_title_text));
    }

    @Test
    public void salesShortcutsBuyHotItemsAdjustPriceAndList() {
        TestSupport.login("13800000001", "12345678");
        open(2);
        RecyclerView sales = list(2);
        assertTrue(TestSupport.idleUntil(() -> sales.getChildCount() == 1, 10000));
        View row = sales.getChildAt(0);

        row.findViewById(R.id.tv_purchase).performClick();
        // The purchase shortcut starts the hot items screen at once, without a dialog.
        assertEquals(TaskHotZoneActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.tv_modify_price).performClick();
        Dialog prices = ShadowDialog.getLatestDialog();
        assertTrue(prices instanceof TaskModifyPriceDialog);
        LinearLayout rows = prices.findViewById(R.id.layout_content);
        // The price dialog builds one row of inputs per entry inside layout_content.
        assertEquals(10, rows.getChildCount());
        assertEquals("调价 ¥ ", text(rows.getChildAt(0), R.id.tv_price_type));
        EditText price = rows.getChildAt(0).findViewById(R.id.ed_price);
        price.setText("12.345");
        // The field keeps at most two decimals: typing 12.345 leaves 12.34.
        assertEquals("12.34", price.getText().toString());
        prices.findViewById(R.id.tv_submit_right).performClick();
        // Submitting closes the price dialog and opens a result dialog, which then becomes the
        // latest dialog.
        assertFalse(prices.isShowing());
        assertEquals("调价成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));

        row.findViewById(R.id.tv_grounding).performClick();
        Dialog listing = ShadowDialog.getLatestDialog();
        LinearLayout listingRows = listing.findViewById(R.id.layout_content);
        // The listing shortcut reuses the same row layout with a different price label and its
        // status text hidden.
        assertEquals("定价 ¥ ", text(listingRows.getChildAt(0), R.id.tv_price_type));
        assertEquals(View.GONE, listingRows.getChildAt(0).findViewById(R.id.tv_status).getVisibility());
        listing.findViewById(R.id.tv_submit_right).performClick();
        // This success toast uses a custom view, so its text is read from tv_content inside that
        // view.
        assertEquals("上架成功", text(ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)));
    }

    @Test
    public void listAnswersWithoutSuccessOrWithPageSizeZeroAreRefused() {
        // a guest before the default city is known: the server answers success false
        open(0);
        // the adverts and, made beside them, the samples are both answered
        assertTrue(TestSupport.idleUntilSettled(10000));
        assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
        // No rows are added when the server's answer has success set to false.
        assertEquals(0, list(0).getChildCount());

        // A LinkedHashMap keeps the keys in insertion order in the JSON the route sends. The
        // answer has success true but pageSize 0, together with a total of 1 and one row.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("page", 0);
        answer.put("pageSize", 0);
        answer.put("total", 1);
        // Gson parsing to Object turns the JSON array into a list of maps, ready to be written
        // back out by the route.
        answer.put("profit", new Gson().fromJson("[{\"id\":11,\"name\":\"首页顶部横幅广告\"}]", Object.class));
        // The route replaces the server's answer for this path with the map above. The incoming
        // call is ignored.
        server.server().route("GET", "api/app/cus/advert/promotions", call -> answer);
        refreshLayout(0).autoRefresh();
        assertTrue(TestSupport.idleUntil(() -> "未知错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        TestSupport.idle(100);
        // The short idle after the toast gives any late update time to run. The list staying empty
        // shows the row in the answer was refused.
        assertEquals(0, list(0).getChildCount());
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        TestSupport.login("13800000001", "12345678");
        // Ten copies with ids 100 to 109 join the two seeded adverts, for twelve in all.
        for (int id = 100; id < 110; id++) {
            server.store().promotions.add(copy(11, id));
        }
        open(0);
        RecyclerView adverts = list(0);
        // The first page stops at ten rows, so the server's pages hold ten items each.
        assertTrue(TestSupport.idleUntil(() -> adverts.getChildCount() == 10, 10000));
        // Lets the first load finish completely before load-more is triggered.
        TestSupport.idle(500);

        // the next page is the last one: load-more is turned off after it
        assertTrue(refreshLayout(0).autoLoadMore());
        assertTrue(TestSupport.idleUntil(() -> adverts.getChildCount() == 12, 10000));
        TestSupport.idle(500);
        // After the last page, load-more has been turned off, so the layout no longer starts a
        // load.
        assertFalse(refreshLayout(0).autoLoadMore());
    }

    @Test
    public void aTaskAlreadyTakenIsRefusedWithTheServersMessage() {
        TestSupport.login("13800000001", "12345678");
        open(0);
        RecyclerView adverts = list(0);
        assertTrue(TestSupport.idleUntil(() -> adverts.getChildCount() == 2, 10000));
        adverts.getChildAt(0).performClick();
        Intent started = shadowOf(manager).getNextStartedActivity();
        assertEquals(AdvertisingProfitDetailActivity.class.getName(), started.getComponent().getClassName());
        // The detail is built from the captured intent and loads while the list is still on
        // screen, which sets up the race below.
        AdvertisingProfitDetailActivity detail = Robolectric.buildActivity(AdvertisingProfitDetailActivity.class, started).setup().get();
        // the button's style text: shown once the detail is loaded
        assertTrue(TestSupport.idleUntil(() -> detail.findViewById(R.id.tv_do_task_no_expect).isShown()
                && "领取任务".equals(text(detail, R.id.tv_do_task_no_expect)), 10000));

        // meanwhile the task is taken from the list row
        adverts.getChildAt(0).findViewById(R.id.tv_take).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskTakeDialog, 10000));

        detail.findViewById(R.id.tv_do_task_no_expect).performClick();
        // A refused take shows the server's message and closes the detail with RESULT_CANCELED.
        assertTrue(TestSupport.idleUntil(detail::isFinishing, 10000));
        assertEquals("您已领取过该任务", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        // Exactly one draw exists for this user and task, so the refused take added none.
        assertEquals(1, server.store().draws.stream().filter(d -> d.userId == 10001 && d.promotionId == 11).count());
    }

    private void open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfitManagerActivity.class).putExtra("position", position);
        // The position extra picks the tab that the activity starts on.
        manager = Robolectric.buildActivity(ProfitManagerActivity.class, intent).setup().get();
    }

    private Fragment fragment(int position) {
        String tag = "android:switcher:" + R.id.view_pager + ":" + position;
        // The page's fragment may be created only after its tab is selected, so the lookup waits
        // up to two seconds for it.
        assertTrue(TestSupport.idleUntil(() -> manager.getSupportFragmentManager().findFragmentByTag(tag) != null, 2000));
        return manager.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private RecyclerView list(int position) {
        return fragment(position).getView().findViewById(R.id.list_item);
    }

    private SmartRefreshLayout refreshLayout(int position) {
        return fragment(position).getView().findViewById(R.id.refreshLayout);
    }

    /** Another promotion like a seeded one. */
    private Store.Promotion copy(int seeded, int id) {
        Gson gson = new Gson();
        // get() throws NoSuchElementException if no seeded promotion has the given id.
        Store.Promotion source = server.store().promotions.stream().filter(p -> p.id == seeded).findFirst().get();
        // The JSON round trip makes a separate object, so changing the copy's id or name leaves
        // the seeded promotion unchanged.
        Store.Promotion copy = gson.fromJson(gson.toJson(source), Store.Promotion.class);
        copy.id = id;
        return copy;
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
