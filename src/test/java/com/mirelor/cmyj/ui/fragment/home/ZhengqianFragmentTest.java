package com.mirelor.cmyj.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.http.HttpUtils;
import com.mirelor.cmyj.ui.activity.home.TaskManagementGuideActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.ui.activity.user.task.TaskTrackingActivity;
import com.mirelor.cmyj.ui.fragment.home.profit.ProfitManagerActivity;
import com.mirelor.cmyj.weight.dlg.TaskTakeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * The "earn money" section (J8.1-J8.4): ZhengqianFragment hosted in a plain activity, its view type
 * set from the customer audit as HttpUtils.getHomeCustomerAuditInfo gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhengqianFragmentTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    private FragmentActivity host;
    private ZhengqianFragment fragment;

    @Test
    public void cloudShopPreviewsTasksAndTakesOne() {
        TestSupport.login("13800000001", "12345678");
        openWithAuditType();
        RecyclerView list = fragment.getView().findViewById(R.id.task_list_recycler);
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.tv_more).getVisibility());
        // the advert 11 is open, 12 was taken before
        assertEquals("首页顶部横幅广告", text(list.getChildAt(0), R.id.tv_profit_title));
        assertEquals("总奖励金额150.0元", text(list.getChildAt(0), R.id.tv_profit_desc));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_take).getVisibility());
        assertEquals("进行中", text(list.getChildAt(1), R.id.tv_status));

        list.getChildAt(0).findViewById(R.id.tv_take).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TaskTakeDialog, 10000));
        assertEquals("领取成功", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)));
        assertTrue(server.store().draws.stream().anyMatch(d -> d.userId == 10001 && d.promotionId == 11));
        TestSupport.idle(100);
        assertEquals("进行中", text(list.getChildAt(0), R.id.tv_status));

        // "其他任务" opens the task lists on the same type
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit_left).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ProfitManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("position", -1));

        // the sales type strip shows the sales tasks
        RecyclerView titles = fragment.getView().findViewById(R.id.task_title_recycler);
        titles.getChildAt(2).performClick();
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 1
                && "东北大米销售返佣".equals(text(list.getChildAt(0), R.id.tv_profit_title)), 10000));
        assertEquals("可返订单金额5.0%的佣金", text(list.getChildAt(0), R.id.tv_profit_desc));
    }

    @Test
    public void supplierSeesItsPromotionSummary() {
        approveSupplier();
        TestSupport.login("13800000005", "12345678");
        openWithAuditType();
        View view = fragment.getView();
        assertTrue(TestSupport.idleUntil(() -> "¥60.98".equals(text(view, R.id.tv_all_amount)), 10000));
        assertEquals("0.98", text(view, R.id.tv_advert_amount));
        assertEquals("60", text(view, R.id.tv_sample_amount));
        assertEquals("2%", text(view, R.id.tv_advert_rate));
        assertEquals("98%", text(view, R.id.tv_sample_rate));
        assertEquals("0%", text(view, R.id.tv_sales_rate));
        assertEquals(View.GONE, view.findViewById(R.id.layout_task_take).getVisibility());

        view.findViewById(R.id.layout_look_task).performClick();
        assertEquals(TaskTrackingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wantSpreadOpensTheGuideWhoseAddressIsCopied() {
        approveSupplier();
        TestSupport.login("13800000005", "12345678");
        openWithAuditType();
        fragment.getView().findViewById(R.id.ll_want_spread).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskManagementGuideActivity.class.getName(), started.getComponent().getClassName());

        TaskManagementGuideActivity guide = Robolectric.buildActivity(TaskManagementGuideActivity.class, started).setup().get();
        assertEquals("管理后台", text(guide.findViewById(R.id.base_title_text)));
        guide.findViewById(R.id.tv_web_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) guide.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(guide.findViewById(R.id.tv_web_url)), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestsAndUnapprovedUsersArePrompted() {
        open();
        fragment.setTypeView(1);
        View view = fragment.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_no_login).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_no_login1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.iv_no_login2).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.layout_task_take).getVisibility());
        view.findViewById(R.id.iv_no_login1).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // a cloud shop whose binding was turned down is sent to the binding result
        TestSupport.login("13800000004", "12345678");
        fragment.setTypeView(1);
        view.findViewById(R.id.iv_no_login1).performClick();
        assertEquals(CloudShopBindResultActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // no tasks are loaded for them
        TestSupport.idle(200);
        assertNull(((RecyclerView) view.findViewById(R.id.task_list_recycler)).getAdapter());
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ZhengqianFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** The section's type as the customer audit gives it. */
    private void openWithAuditType() {
        open();
        int[] type = new int[1];
        HttpUtils.getHomeCustomerAuditInfo(bean -> {
            type[0] = bean.getIdentityType();
            fragment.setTypeView(type[0]);
        });
        assertTrue(TestSupport.idleUntil(() -> type[0] != 0, 10000));
    }

    /** The supplier's registration is approved (status "2" in its login). */
    private void approveSupplier() {
        Store.CloudBinding binding = new Store.CloudBinding();
        binding.cloudId = 103;
        binding.status = 2;
        server.store().userByPhone("13800000005").cloud = binding;
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
