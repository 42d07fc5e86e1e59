/*
 * Checks how list rows route to the product detail or the seckill detail, and how the seckill
 * detail behaves, against the test shop server. Tests log in, build activities with Robolectric,
 * wait for loads, then capture started intents with shadowOf and build the next activity from
 * them. The add flow goes through type, which opens NumInputDialog and confirms a quantity; the
 * notice that follows is read as the latest dialog. Seckill timing is shared through
 * MiaoActivity's static timeCount, which the list screen sets and the detail reads, so tests that
 * set or read it depend on its value at that moment.
 */
package com.mirelor.cmyj.ui.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.shopping.miao.MiaoActivity;
import com.mirelor.cmyj.ui.activity.shopping.sell.SellWellActivity;
import com.mirelor.cmyj.weight.dlg.NumInputDialog;

import java.util.List;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * A list row opens the product detail (the seckill detail for a form on a running seckill);
 * the seckill detail: its numbers, the per-customer limit, adding, and a session not yet begun.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void listRowOpensDetailOrSeckillDetail() {
        // Login comes first so the list's requests are made as this user.
        TestSupport.login("13800000001", "12345678");
        SellWellActivity list = Robolectric.buildActivity(SellWellActivity.class, new Intent()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_item);
        // The list holds four rows once loaded; later clicks address rows 0 and 1 by position.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 4, 10000));

        // 东北大米: no seckill, the package form chosen
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductionDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("skuID"));
        // The default passed here is true, so the assertion only holds if the intent sets the flag
        // to false.
        assertFalse(intent.getBooleanExtra("isSingeSpike", true));
        ProductionDetailActivity detail = Robolectric.buildActivity(ProductionDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.production_name_tv);
        assertTrue(TestSupport.idleUntil(() -> name.getText().toString().contains("东北大米 25kg"), 10000));

        // 金龙鱼食用油 by the barrel is on the running seckill: its seckill item
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.single_cb).performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MiaoProductionDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The seckill detail gets the seckill item id, 7001, under the same "skuID" key the normal
        // detail uses for a sku.
        assertEquals("7001", intent.getStringExtra("skuID"));
        // The default is false, so this only passes if the intent marks the session as running.
        assertTrue(intent.getBooleanExtra("isStart", false));
    }

    @Test
    public void seckillDetailHoldsThePerCustomerLimit() {
        TestSupport.login("13800000001", "12345678");
        // Built directly with the extras the list row would send, so the test does not depend on
        // the list screen.
        Intent intent = new Intent().putExtra("skuID", "7001").putExtra("isStart", true);
        MiaoProductionDetailActivity detail = Robolectric.buildActivity(MiaoProductionDetailActivity.class, intent).setup().get();
        TextView left = detail.findViewById(R.id.sy_num);
        assertTrue(TestSupport.idleUntil(() -> left.getText().toString().equals("商品剩余60桶"), 10000));
        assertEquals("每个账户限购2桶", ((TextView) detail.findViewById(R.id.person_num_tv)).getText().toString());

        // 2 per customer, 1 bought before: asking for 3 gives 1 at the seckill price
        type(detail, "3");
        // The notice raised by the confirm is now the latest dialog, after the input dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("该商品秒杀价格限购2桶，您还能购买1桶", ((TextView) notice.findViewById(R.id.context_tv)).getText().toString());
        notice.findViewById(R.id.right_btn).performClick();
        // The same list reference is read after each add below, so the second line is found at
        // index 1.
        List<Store.CartLine> cart = server.store().userByPhone("13800000001").cart;
        // The add is asynchronous; cart_tip is a stored count that the test waits on, here 1 after
        // one unit.
        assertTrue(TestSupport.idleUntil(() -> SimplePreference.getPreference(detail).getInt("cart_tip", 0) == 1, 10000));
        assertEquals(Integer.valueOf(7001), cart.get(0).spikeItemId);
        assertEquals(1, cart.get(0).quantity);

        // the limit reached: the next ones at the normal price
        type(detail, "2");
        notice = ShadowDialog.getLatestDialog();
        assertEquals("该商品秒杀价格限购2桶,继续添加将恢复商品原价。", ((TextView) notice.findViewById(R.id.context_tv)).getText().toString());
        notice.findViewById(R.id.right_btn).performClick();
        // cart_tip adds up the quantities: 1 from the first add plus 2 from this one gives 3.
        assertTrue(TestSupport.idleUntil(() -> SimplePreference.getPreference(detail).getInt("cart_tip", 0) == 3, 10000));
        // The normal-price line has no seckill item id, unlike the first line.
        assertEquals(null, cart.get(1).spikeItemId);
        assertEquals(2, cart.get(1).quantity);
    }

    @Test
    public void seckillNotBegunCountsDownAndAddsNothing() {
        TestSupport.login("13800000001", "12345678");
        MiaoActivity session = Robolectric.buildActivity(MiaoActivity.class, new Intent().putExtra("id", "102")).setup().get();
        RecyclerView rows = session.findViewById(R.id.list_item);
        // timeCount > 0 means the session has not begun; the field is static and the detail built
        // later reads it.
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && MiaoActivity.timeCount > 0, 10000));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(session).getNextStartedActivity();
        assertEquals("7002", intent.getStringExtra("skuID"));
        assertFalse(intent.getBooleanExtra("isStart", true));

        MiaoProductionDetailActivity detail = Robolectric.buildActivity(MiaoProductionDetailActivity.class, intent).setup().get();
        TextView button = detail.findViewById(R.id.add_card_tv);
        // The countdown is shown as H:MM:SS with hour 2 or 3, so the seeded session starts between
        // two and four hours ahead; the text itself is the failure message.
        assertTrue(button.getText().toString(), button.getText().toString().matches("距离开始还有[23]:\\d\\d:\\d\\d"));
        button.performClick();
        assertEquals("活动尚未开始", ShadowToast.getTextOfLatestToast());
        // Waits so any request the click might send would reach the store before the cart is
        // checked empty.
        TestSupport.idle(300);
        assertTrue(server.store().userByPhone("13800000001").cart.isEmpty());
    }

    @Test
    public void seckillBeginningOnThePageCanBeAdded() {
        TestSupport.login("13800000001", "12345678");
        // two seconds before the session begins
        MiaoActivity.timeCount = 2000;
        Intent intent = new Intent().putExtra("skuID", "7002").putExtra("isStart", false);
        MiaoProductionDetailActivity detail = Robolectric.buildActivity(MiaoProductionDetailActivity.class, intent).setup().get();
        TextView button = detail.findViewById(R.id.add_card_tv);
        assertTrue(button.getText().toString().startsWith("距离开始还有"));
        // 3000 ms outruns the 2000 ms countdown, so the button switches to its add text.
        TestSupport.idle(3000);
        assertEquals("加入购物车", button.getText().toString());
        // The dialog shown before the click is kept so the assertion can tell a newly opened
        // dialog from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof NumInputDialog);
    }

    /** The add button, then a quantity into NumInputDialog. */
    private static void type(MiaoProductionDetailActivity detail, String quantity) {
        // Each call opens a fresh input dialog, which getLatestDialog then returns.
        detail.findViewById(R.id.add_card_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText(quantity);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }
}
