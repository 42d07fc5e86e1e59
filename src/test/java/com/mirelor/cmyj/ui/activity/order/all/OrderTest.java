/*
 * Opens AllOrderActivity on a status tab through the "postision" extra and checks the order rows
 * and their actions against the ShopServerRule store. open waits until either orders arrive or the
 * empty view shows, so later reads of activity.orders and of rows start from a loaded list. row
 * scrolls the list and returns the bound item view. order fetches the server's own record to
 * confirm effects such as status, evaluation and pay data. When a child screen returns, tests hand
 * its result back with receiveResult to drive the list's reload.
 */
package com.mirelor.cmyj.ui.activity.order.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.evaluation.EvaluationActivity;
import com.mirelor.cmyj.ui.activity.order.all.api.bean.OrdersBean;
import com.mirelor.cmyj.ui.activity.order.detail.OrderDetailActivity;
import com.mirelor.cmyj.ui.activity.pay.PayCenterActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Order;
import shopserver.Store;
import shopserver.Store.User;

/**
 * My orders: the status tabs, cancel, pay, buy again, evaluation and detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void listShowsTheOrdersOfTheChosenTab() {
        TestSupport.login("13800000001", "12345678");
        // Tab 1 lists the first user's order 90001 only, in the awaiting-shipment state.
        AllOrderActivity activity = open(1);

        assertEquals(Arrays.asList(90001L), ids(activity));
        View row = row(activity, 0);
        assertEquals("待发货", text(row, R.id.xiadan_status_tv));
        // The expected time is formatted from the store's submitDate with the same pattern in the
        // JVM's default zone, so it follows the server data instead of a fixed string.
        assertEquals("下单时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order(90001).submitDate)),
                text(row, R.id.xiadan_shijian_tv));
        assertEquals("预计送达时间: 2024-06-15 06:00-09:00", text(row, R.id.yuji_shjijian_tv));
        assertEquals("¥ 226", text(row, R.id.money_tv));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ima2).getVisibility());
        // INVISIBLE keeps ima3's space in the row, unlike GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.ima3).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancel_tv).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.daifukuan_tv).getVisibility());
    }

    @Test
    public void cancelAfterConfirmingReloadsTheList() {
        TestSupport.login("13800000001", "12345678");
        // Tab 2 also holds only 90001, so cancelling it leaves the tab empty.
        AllOrderActivity activity = open(2);
        row(activity, 0).findViewById(R.id.cancel_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定取消该订单吗？", ((TextView) dialog.findViewById(R.id.context_tv)).getText().toString());
        dialog.findViewById(R.id.right_btn).performClick();

        // Success is judged by the empty view after the reload, then the toast text, then the
        // store's status CANCELLED.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.tv_no_content).getVisibility() == View.VISIBLE, 10000));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Order.CANCELLED, order(90001).status);
    }

    @Test
    public void cancelAfterLoadingMoreReloadsTheFirstPage() {
        // Only this test runs MyApplication.init on the Robolectric application before login.
        MyApplication.init(RuntimeEnvironment.getApplication());
        TestSupport.login("13800000001", "12345678");
        AllOrderActivity activity = open(2);
        // the next page is empty: the list stays as it was
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
        TestSupport.idle(1000);
        // The fixed idle lets the load start, then idleUntilSettled waits for it to finish, after
        // which orders still holds only 90001.
        assertTrue(TestSupport.idleUntilSettled(10000));
        assertEquals(Arrays.asList(90001L), ids(activity));

        row(activity, 0).findViewById(R.id.cancel_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertTrue(TestSupport.idleUntil(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(TestSupport.idleUntilSettled(10000));
        // After a load-more, the cancel reload must fetch from the first page: the list ends empty
        // with the empty view shown instead of keeping the cancelled row.
        assertTrue(ids(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_content).getVisibility());
    }

    @Test
    public void payOpensThePayCenterWithTheOrder() {
        TestSupport.login("13800000001", "12345678");
        AllOrderActivity activity = open(1);
        // isHuoDaoPay is set by the activity after its load, and the pay intent below carries it
        // as "ishuodao", so clicking before it turns true would send false.
        assertTrue(TestSupport.idleUntil(() -> activity.isHuoDaoPay, 10000));
        row(activity, 0).findViewById(R.id.daifukuan_tv).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("90001", intent.getStringExtra("orderId"));
        // countMoney carries the total as "226.0", while the row showed "¥ 226".
        assertEquals("226.0", intent.getStringExtra("countMoney"));
        assertTrue(intent.getBooleanExtra("ishuodao", false));
    }

    @Test
    public void buyAgainPutsTheOrderedItemsInTheCart() {
        User user = server.store().userByPhone("13800000001");
        TestSupport.login("13800000001", "12345678");
        AllOrderActivity activity = open(3);
        row(activity, 0).findViewById(R.id.zailai_tv).performClick();

        assertTrue(TestSupport.idleUntil(() -> "订单添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The last cart line is where the reordered item is expected; its quantity 4 comes from
        // the order.
        Store.CartLine line = user.cart.get(user.cart.size() - 1);
        assertEquals(Long.valueOf(1003), line.skuId);
        assertEquals(4, line.quantity);
    }

    @Test
    public void evaluateACompletedOrderAndOpenItsDetail() {
        TestSupport.login("13800000001", "12345678");
        // Tab 4 holds the completed order 90003, whose action still reads 订单评价 before any
        // evaluation.
        AllOrderActivity activity = open(4);
        TextView evaluate = row(activity, 0).findViewById(R.id.queren_tv);
        assertEquals("订单评价", evaluate.getText().toString());
        evaluate.performClick();
        // The evaluation screen is started for result, so its answer can be handed back to this
        // activity below.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(90003L, forResult.intent.getLongExtra("orderId", 0));

        ActivityController<EvaluationActivity> controller = Robolectric.buildActivity(EvaluationActivity.class, forResult.intent).setup();
        EvaluationActivity evaluation = controller.get();
        ((RatingBar) evaluation.findViewById(R.id.rating_bar)).setRating(4);
        ((EditText) evaluation.findViewById(R.id.content_et)).setText("蔬菜新鲜");
        evaluation.findViewById(R.id.submit_tv).performClick();
        // Submitting stores score and text on the server and finishes with RESULT_OK.
        assertTrue(TestSupport.idleUntil(evaluation::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(evaluation).getResultCode());
        assertEquals(4, order(90003).evaluation.score);
        assertEquals("蔬菜新鲜", order(90003).evaluation.content);

        // The result is delivered by hand with the original intent; the list then reloads, the
        // order reports it has an evaluation, and the row's label turns to 查看评价.
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(TestSupport.idleUntil(() -> activity.orders.get(0).isHasEvaluated(), 10000));
        assertEquals("查看评价", text(row(activity, 0), R.id.queren_tv));

        row(activity, 0).performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        // The detail screen gets the id as the String "90003", while the evaluation screen got it
        // as a long "orderId".
        assertEquals("90003", detailIntent.getStringExtra("id"));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        RecyclerView lines = detail.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> lines.getAdapter().getItemCount() == 2, 10000));
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.status_tv)).getText().toString());
        assertEquals("苏州市工业园区星湖街100号", ((TextView) detail.findViewById(R.id.address_tv)).getText().toString());
        assertEquals("赠品: 生抽 500ml", ((TextView) detail.findViewById(R.id.gift_tv)).getText().toString());
    }

    private Order order(long id) {
        for (Order order : server.store().orders) {
            if (order.id == id) {
                return order;
            }
        }
        // A missing fixture order fails the test with its id instead of a NullPointerException
        // later.
        throw new AssertionError("no order " + id);
    }

    private AllOrderActivity open(int tab) {
        AllOrderActivity activity = Robolectric.buildActivity(AllOrderActivity.class,
                new Intent().putExtra("postision", tab)).setup().get();
        // The result is ignored, so a tab that loads nothing within 10 seconds still returns the
        // activity and the caller's own assertions fail.
        TestSupport.idleUntil(() -> !activity.orders.isEmpty()
                || activity.findViewById(R.id.tv_no_content).getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    private static List<Long> ids(AllOrderActivity activity) {
        List<Long> ids = new ArrayList<>();
        for (OrdersBean order : activity.orders) {
            ids.add(order.getId());
        }
        return ids;
    }

    private static View row(AllOrderActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_item);
        list.scrollToPosition(position);
        // A 50 ms idle after scrolling lets the list bind the holder for the position.
        TestSupport.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
