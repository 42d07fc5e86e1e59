/*
 * Logs in as seeded accounts, opens MainActivity's My tab under Robolectric against the
 * ShopServerRule server, and checks the tab's header, counters and call dialogs, and the screen
 * that each entry starts. openMyTab switches to the tab and returns the MyFragment it finds among
 * the activity's fragments. assertOpens clears the queue of started activities before each click,
 * so every check sees only the intent its own click started. Expected counters are worked out from
 * the server's store rather than written as constants. badge reads NumImageView's private num
 * field by reflection.
 */
package com.mirelor.cmyj.ui.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.model.UserShareModel;
import com.mirelor.cmyj.ui.activity.coupon.MyCouponActivity;
import com.mirelor.cmyj.ui.activity.invite.InviteActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.order.all.AllOrderActivity;
import com.mirelor.cmyj.ui.activity.order.investment.InvestmentOderActivity;
import com.mirelor.cmyj.ui.activity.order.pool.PoolOderActivity;
import com.mirelor.cmyj.ui.activity.point.PointsCenterActivity;
import com.mirelor.cmyj.ui.activity.server.FeedbackSubmitActivity;
import com.mirelor.cmyj.ui.activity.server.HelpActivity;
import com.mirelor.cmyj.ui.activity.server.ServerCenterActivity;
import com.mirelor.cmyj.ui.activity.user.cashout.CashOutActivity;
import com.mirelor.cmyj.ui.activity.user.check.CheckInActivity;
import com.mirelor.cmyj.ui.activity.user.forget.ForgetActivity;
import com.mirelor.cmyj.ui.activity.user.login.LoginTest;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.manager.UserInfoManagerActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.setting.SettingActivity;
import com.mirelor.cmyj.ui.activity.user.task.TaskRecordActivity;
import com.mirelor.cmyj.ui.fragment.my.api.bean.HotLine;
import com.mirelor.cmyj.weight.NumImageView;
import com.moor.webviewdemo.MoorWebCenter;

import java.lang.reflect.Field;
import java.time.LocalDate;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Order;
import shopserver.Store;

/**
 * The My tab: header and counters from the server, calling the salesman or the
 * hotline, and where each entry leads through the login, binding and review gates.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * JUnit builds a new rule for each test method, so store changes made in one test do not carry
     * into the next.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * openMyTab sets this field, and every later started-activity check reads from this activity's
     * shadow.
     */
    private MainActivity main;

    @Test
    public void headerAndCountersOfAnApprovedCloudShop() {
        MyFragment my = openMyTab("13800000001");

        assertEquals("老张家常菜", text(my, R.id.dianming_tv));
        assertEquals("张三", text(my, R.id.name_tv));
        // The account is shown masked: the first three and last four digits with four asterisks
        // between them, all inside parentheses.
        assertEquals("(138****0001)", text(my, R.id.account_tv));
        assertEquals("128.5", text(my, R.id.tv_task_account));
        // a cloud-mode city: shop and complaint phones, no points or invitation
        assertEquals("商家电话", text(my, R.id.lianxixiaoshou_tv));
        assertEquals("客诉电话", text(my, R.id.kefu_tv));
        // In a cloud-mode city the invitation entry and the points row are hidden.
        assertEquals(View.GONE, my.getView().findViewById(R.id.yaoqing_tv).getVisibility());
        assertEquals(View.GONE, my.getView().findViewById(R.id.jifen_linear).getVisibility());

        // the order badges and the unpaid bill from the user's orders, the usable coupons
        int[] badges = new int[4];
        long bill = 0;
        for (Order order : server.store().orders) {
            if (order.userId == 10001) {
                badges[0] += order.inTab(1) ? 1 : 0;
                badges[1] += order.inTab(2) ? 1 : 0;
                badges[2] += order.inTab(3) ? 1 : 0;
                badges[3] += order.toEvaluate() ? 1 : 0;
                // Math.round turns each unpaid order's real total into a whole number before
                // summing. For example, totals of 99.6 and 10.2 add up to 100 + 10 = 110.
                bill += order.unpaid() ? Math.round(order.realTotal) : 0;
            }
        }
        assertEquals(badges[0], badge(my, R.id.icon_daifukuan));
        assertEquals(badges[1], badge(my, R.id.icon_daifahuo));
        assertEquals(badges[2], badge(my, R.id.icon_daishouhuo));
        assertEquals(badges[3], badge(my, R.id.icon_daipingjia));
        // A bill of zero is shown as 0.00. Any other bill is shown as the whole number, so 110
        // reads as 110.
        assertEquals(bill == 0 ? "0.00" : String.valueOf(bill), text(my, R.id.zhangdan_num_tv));
        long usable = server.store().couponsOf(server.store().userByPhone("13800000001")).stream()
                .filter(held -> held.status(System.currentTimeMillis()) == 1).count();
        assertEquals(String.valueOf(usable), text(my, R.id.coupon_num_tv));
    }

    @Test
    public void supplierSeesTheSupplierLayout() {
        MyFragment my = openMyTab("13800000005");

        // For a supplier, the normal content and the task block are hidden and the supplier layout
        // takes their place.
        assertEquals(View.GONE, my.getView().findViewById(R.id.layout_content).getVisibility());
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.layout_supplier).getVisibility());
        assertEquals(View.GONE, my.getView().findViewById(R.id.layout_task).getVisibility());
        assertEquals("钱八", text(my, R.id.dianming_tv));
        // The second name line is empty for this account.
        assertEquals("", text(my, R.id.name_tv));
        assertEquals("(138****0005)", text(my, R.id.account_tv));
    }

    @Test
    public void callsTheSalesmanOrTheHotline() {
        MyFragment my = openMyTab("13800000001");

        click(my, R.id.lianxixiaoshou_tv);
        // The dialog shows the salesman's details. Its confirm button starts a dial intent with a
        // tel: address for the number.
        assertDials("姓名：李经理\n电话号码: 13900000001", "tel:13900000001");
        click(my, R.id.kefu_tv);
        assertDials("工作时间：08:00-20:00\n电话号码: 400-800-0001", "tel:400-800-0001");

        // nobody there: the tab shown again reloads both
        server.store().userByPhone("13800000001").salesman = null;
        server.store().hotLines.clear();
        // Switching to the home tab and back shows the My tab again, and that triggers the reload
        // of the salesman and the hotline.
        main.findViewById(R.id.home).performClick();
        main.findViewById(R.id.my).performClick();
        assertTrue(TestSupport.idleUntilSettled(10000));
        click(my, R.id.lianxixiaoshou_tv);
        assertEquals("销售离线", ShadowToast.getTextOfLatestToast());
        click(my, R.id.kefu_tv);
        assertEquals("客服离线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyEntryOpensItsScreen() {
        Store.User user = server.store().userByPhone("13800000001");
        // The city and the sign day are changed in the store before openMyTab logs in, so the tab
        // loads the changed values.
        user.cityId = 2; // a city-mode city: points, sign-in and all entries shown
        // LocalDate.toString gives the ISO year-month-day form, so this marks the user as signed
        // in today.
        user.lastSignDay = LocalDate.now().toString();
        MyFragment my = openMyTab("13800000001");
        assertEquals("20", text(my, R.id.jifen_num_tv));
        assertEquals("已签到", text(my, R.id.qiandao_tv));

        assertOpens(my, R.id.help_tv, HelpActivity.class);
        assertOpens(my, R.id.setting_ima, SettingActivity.class);
        assertOpens(my, R.id.avatar_ima, UserInfoManagerActivity.class);
        assertOpens(my, R.id.tv_address, UserInfoManagerActivity.class);
        assertOpens(my, R.id.manager_tv, CloudShopBindResultActivity.class);
        assertOpens(my, R.id.coupon_linear, MyCouponActivity.class);
        assertOpens(my, R.id.jifen_tv, PointsCenterActivity.class);
        assertOpens(my, R.id.zhangdan_linear, PoolOderActivity.class);
        // The extra is named postision, and it selects the order tab from 0 for all orders to 4
        // for those awaiting evaluation.
        assertEquals(0, assertOpens(my, R.id.order_manager_linear, AllOrderActivity.class).getIntExtra("postision", -1));
        assertEquals(1, assertOpens(my, R.id.daifukuan_tv, AllOrderActivity.class).getIntExtra("postision", -1));
        assertEquals(2, assertOpens(my, R.id.daifahuo_tv, AllOrderActivity.class).getIntExtra("postision", -1));
        assertEquals(3, assertOpens(my, R.id.daishouhuo_tv, AllOrderActivity.class).getIntExtra("postision", -1));
        assertEquals(4, assertOpens(my, R.id.daipingjia_tv, AllOrderActivity.class).getIntExtra("postision", -1));
        assertOpens(my, R.id.yaoqing_tv, InviteActivity.class);
        assertOpens(my, R.id.change_pwd_tv, ForgetActivity.class);
        // The service center receives the hotline record whole, as a Serializable extra.
        HotLine hotLine = (HotLine) assertOpens(my, R.id.fuwuzhongxing_tv, ServerCenterActivity.class).getSerializableExtra("hotLine");
        assertEquals("400-800-0002", hotLine.getTelphone());
        // isSign is true because the user has already signed in today.
        assertTrue(assertOpens(my, R.id.qiandao_tv, CheckInActivity.class).getBooleanExtra("isSign", false));
        assertOpens(my, R.id.layout_cash, CashOutActivity.class);
        assertOpens(my, R.id.layout_task_record, TaskRecordActivity.class);
        assertOpens(my, R.id.tv_fk, FeedbackSubmitActivity.class);
        // the supplier layout's entries
        assertOpens(my, R.id.tv_bill, InvestmentOderActivity.class);
        assertOpens(my, R.id.tv_update_pwd, ForgetActivity.class);
        assertOpens(my, R.id.tv_service_center, ServerCenterActivity.class);
        assertOpens(my, R.id.tv_feedback, FeedbackSubmitActivity.class);
        assertOpens(my, R.id.tv_kefu, MoorWebCenter.class);
    }

    @Test
    public void logoutFromTheSettingsClearsThePoints() {
        server.store().userByPhone("13800000001").cityId = 2; // a city-mode city: points shown
        MyFragment my = openMyTab("13800000001");
        assertEquals("20", text(my, R.id.jifen_num_tv));

        // The settings screen is built separately, not started from the tab, yet logging out there
        // still reaches the My tab.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.logout_tv).performClick();
        LoginTest.awaitStarted(UserLoginActivity.class);
        // The wait lets the My tab apply the logout before its views are read.
        assertTrue(TestSupport.idleUntilSettled(10000));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.not_login).getVisibility());
        // After logout the points show 0 rather than the old value.
        assertEquals("0", text(my, R.id.jifen_num_tv));
    }

    @Test
    public void gatesNoCloudShopThenNoUser() {
        // no cloud shop: asked to bind one, no shop name, the profile stays shut
        MyFragment my = openMyTab("13800000002");
        assertEquals("暂未关联云店", text(my, R.id.dianming_tv));
        assertOpens(my, R.id.layout_cash, CloudShopBindQueryActivity.class);
        assertOpens(my, R.id.layout_task_record, CloudShopBindQueryActivity.class);
        assertOpens(my, R.id.manager_tv, CloudShopBindQueryActivity.class);
        click(my, R.id.avatar_ima);
        // The previous assertOpens consumed its intent, so null here means the avatar click
        // started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // no user (logged out meanwhile): the entries ask for the login, the free ones still open
        new UserShareModel().clearUserInfo();
        assertOpens(my, R.id.layout_cash, UserLoginActivity.class);
        assertOpens(my, R.id.coupon_linear, UserLoginActivity.class);
        assertOpens(my, R.id.avatar_ima, UserLoginActivity.class);
        // The settings entry is not gated and opens without a user.
        assertOpens(my, R.id.setting_ima, SettingActivity.class);
    }

    @Test
    public void gateCloudShopNotPassed() {
        // This account's cloud shop binding did not pass, so the gated entries lead to the binding
        // result screen.
        MyFragment my = openMyTab("13800000003");
        assertEquals("暂未关联云店", text(my, R.id.dianming_tv));
        assertOpens(my, R.id.layout_cash, CloudShopBindResultActivity.class);
        assertOpens(my, R.id.layout_task_record, CloudShopBindResultActivity.class);
        click(my, R.id.login_status);
        // Clicking the login status starts nothing for this account.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private Intent assertOpens(MyFragment my, int id, Class<?> screen) {
        // Clearing first makes sure an intent left over from an earlier click cannot pass the
        // check.
        shadowOf(main).clearNextStartedActivities();
        click(my, id);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing opened", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private void assertDials(String message, String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.context_tv)).getText().toString());
        // The dial intent is the one checked next, so nothing started earlier must stay in the
        // queue.
        shadowOf(main).clearNextStartedActivities();
        dialog.findViewById(R.id.right_btn).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(number, dial.getDataString());
        // The confirm button also closes the dialog after it starts the dial.
        assertFalse(dialog.isShowing());
    }

    private static void click(MyFragment my, int id) {
        my.getView().findViewById(id).performClick();
    }

    private MyFragment openMyTab(String phone) {
        TestSupport.login(phone, "12345678");
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click on the bottom bar's my item switches tabs, and the wait lets the tab's server
        // calls complete.
        main.findViewById(R.id.my).performClick();
        assertTrue(TestSupport.idleUntilSettled(10000));
        // The first MyFragment among the activity's fragments is returned. If there is none, the
        // test fails with the message below.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("My tab not shown");
    }

    /** The number a NumImageView draws (it has no getter). */
    private static int badge(MyFragment my, int id) {
        try {
            // The field is looked up by its name, num. If no field has that name, the lookup
            // throws, and the catch below turns that into a test failure.
            Field num = NumImageView.class.getDeclaredField("num");
            num.setAccessible(true);
            return num.getInt(my.getView().findViewById(id));
        } catch (ReflectiveOperationException e) {
            // Wrapping the checked exception in an AssertionError fails the test without adding a
            // throws clause to every caller.
            throw new AssertionError(e);
        }
    }

    private static String text(MyFragment my, int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }
}
