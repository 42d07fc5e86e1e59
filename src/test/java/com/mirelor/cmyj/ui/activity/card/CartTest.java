/*
 * Checks the shopping cart end to end in one test. It logs in, seeds the user's cart directly in
 * the server's Store, opens CartActivity, and then changes quantities, deletes a line, applies a
 * coupon and submits the order. After each click it waits on the main looper until the UI shows
 * the expected total. It also checks the server's own records: cart quantities, the new order and
 * the purchase history. CouponActivity is built by hand from the intent the cart started, and its
 * result is passed back to the cart explicitly.
 */
package com.mirelor.cmyj.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.coupon.CouponActivity;
import com.mirelor.cmyj.ui.activity.pay.PayCenterActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Order;
import shopserver.Store;

/**
 * The cart's lines and total, quantities (the seckill limit holds), deleting, a coupon chosen
 * in CouponActivity, and the order submitted to the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * The rule gives each test fresh server state, so the seeded lines and the order list start
     * from the loaded data.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void cartChangesPaysWithCouponAndSubmits() {
        // user is the server's live record, so lines added here are what the cart screen loads.
        // Later server-side changes to it can be asserted directly.
        TestSupport.login("13800000001", "12345678");
        Store.User user = server.store().userByPhone("13800000001");
        // a package of 东北大米 310, 2 × 新鲜鸡蛋 24, 金龙鱼食用油 at its seckill price 68
        line(user, 1, 1001L, 1, null).bundle = true;
        line(user, 2, 1003L, 2, null);
        // A non-null spikeItemId puts this line at its seckill price.
        line(user, 3, 1002L, 1, 7001);

        CartActivity cart = Robolectric.buildActivity(CartActivity.class, new Intent()).setup().get();
        RecyclerView rows = cart.findViewById(R.id.recycler_view);
        TextView total = cart.findViewById(R.id.tv_total);
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 3, 10000));
        // 310 + 2 × 24 + 68 = 426.
        assertEquals("合计：¥426", total.getText().toString());

        row(rows, 1).findViewById(R.id.tv_add).performClick();
        // Row 1 is the eggs line: 3 × 24 = 72, and 310 + 72 + 68 = 450.
        assertTrue(TestSupport.idleUntil(() -> total.getText().toString().equals("合计：¥450"), 10000));
        assertEquals(3, user.cart.get(1).quantity);

        // one more at the seckill price is over the limit (2 each, 1 bought before)
        row(rows, 2).findViewById(R.id.tv_add).performClick();
        // The server refuses the extra unit, so the quantity stays at 1.
        assertTrue(TestSupport.idleUntil(() -> "该商品秒杀价格限购2桶，您还能购买1桶".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, user.cart.get(2).quantity);

        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first: right_btn is the confirm button of that dialog.
        // 450 − 310 = 140.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertTrue(TestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == 2, 10000));
        assertEquals("合计：¥140", total.getText().toString());

        // the coupon screen picks the best usable coupon: 10 off from 100
        cart.findViewById(R.id.tv_coupon).performClick();
        // getNextStartedActivity consumes the intent, and that same intent then builds the coupon
        // screen.
        Intent toCoupon = shadowOf(cart).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), toCoupon.getComponent().getClassName());
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, toCoupon).setup().get();
        TextView discount = coupons.findViewById(R.id.tv_discount);
        assertTrue(TestSupport.idleUntil(() -> discount.getText().toString().startsWith("10"), 10000));
        coupons.findViewById(R.id.tv_use_coupon).performClick();
        // Robolectric does not deliver the result on its own, so the coupon screen's result is
        // passed to the cart. 140 − 10 = 130.
        shadowOf(cart).receiveResult(toCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("合计：¥130", total.getText().toString());

        cart.findViewById(R.id.tv_submit).performClick();
        // Submitting waits on the server. peek leaves the intent in place, and the following get
        // removes it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null, 10000));
        Intent toPay = shadowOf(cart).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), toPay.getComponent().getClassName());
        List<Order> orders = server.store().orders;
        // The newest order is the last one in the store's list, and the pay intent carries its id
        // as a string.
        Order order = orders.get(orders.size() - 1);
        assertEquals(String.valueOf(order.id), toPay.getStringExtra("orderId"));
        assertEquals(130.0, Double.parseDouble(toPay.getStringExtra("countMoney")), 0.001);
        assertTrue(user.cart.isEmpty());
        // what was bought comes first in the frequently-bought list
        assertEquals(Arrays.asList(1002L, 1003L, 1001L, 1005L), user.purchaseHistory);
    }

    private static View row(RecyclerView rows, int position) {
        // This returns null for a row that is not laid out; all rows here fit on screen.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Adds a line straight to the server's copy of the cart without going through the app. A null
     * spikeItemId means the regular price. The line is returned so the caller can set more fields,
     * such as bundle.
     */
    private static Store.CartLine line(Store.User user, long id, Long skuId, int quantity, Integer spikeItemId) {
        Store.CartLine line = new Store.CartLine();
        line.id = id;
        line.skuId = skuId;
        line.quantity = quantity;
        line.spikeItemId = spikeItemId;
        user.cart.add(line);
        return line;
    }
}
