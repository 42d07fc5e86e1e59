/*
 * Runs the coupon flows against the test shop server: each test seeds the store, logs in, builds
 * activities with Robolectric and polls until their asynchronous loads settle before reading
 * views. The first test chains the screens by hand: the cart's click starts the picker for a
 * result, the captured intent builds the picker, and the picker's result intent is fed back to the
 * cart with receiveResult. The second builds the picker from its own intent to check which coupon
 * it returns. The third reads both pages of MyCouponActivity; held seeds coupons and row forces a
 * layout so rows can be read.
 */
package com.mirelor.cmyj.ui.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.model.cart.request.AddShoppingCardBean;
import com.mirelor.cmyj.ui.activity.card.CartActivity;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shopserver.Store;

/**
 * Coupons: the picker the cart opens, my coupons in two tabs, and the rule the
 * picker chooses by.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    /**
     * A new test instance, and so a new rule, is made for each test method; tests change its store
     * before building the screens that load from it.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void cartOpensThePickerWhichReturnsTheBestCouponOrNone() {
        // The line is put into the user's stored cart before login and before the cart is built,
        // so the cart's first load already holds sku 1001.
        Store.CartLine line = new Store.CartLine();
        line.id = 1;
        line.skuId = 1001L;
        line.quantity = 1;
        server.store().userByPhone("13800000001").cart.add(line);
        TestSupport.login("13800000001", "12345678");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        TextView couponTv = cart.findViewById(R.id.tv_coupon);
        // the layout's own text: shown once the cart is loaded
        assertTrue(TestSupport.idleUntil(() -> couponTv.isShown() && "选择优惠券".equals(couponTv.getText().toString()), 10000));

        couponTv.performClick();
        // The captured intent carries whatever extras the cart put in, and it is reused below both
        // to build the picker and as the request intent handed back to the cart.
        ShadowActivity.IntentForResult pick = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(CouponActivity.class.getName(), pick.intent.getComponent().getClassName());
        CouponActivity picker = Robolectric.buildActivity(CouponActivity.class, pick.intent).setup().get();
        TextView discount = picker.findViewById(R.id.tv_discount);
        // 158 yuan in the cart: 10 off from 100 and 5 off usable, the expired 50 off left out
        assertTrue(TestSupport.idleUntil(() -> "10.0".equals(discount.getText().toString()), 10000));
        // Only the two usable coupons become rows; the expired one is not listed.
        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Confirming returns the preselected best coupon: result code 1001, id 501 and the amount
        // as the string "10.0".
        picker.findViewById(R.id.tv_use_coupon).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1001, shadowOf(picker).getResultCode());
        assertEquals(501L, result.getLongExtra("couponId", -1));
        assertEquals("10.0", result.getStringExtra("couponMoney"));
        // The cart applies the result: 158 − 10 gives the 148 total asserted below, and the coupon
        // label switches to the discount.
        shadowOf(cart).receiveResult(pick.intent, 1001, result);
        assertEquals("优惠券 -¥10", couponTv.getText().toString());
        assertEquals("合计：¥148", ((TextView) cart.findViewById(R.id.tv_total)).getText().toString());

        // "不使用": 1001 without a coupon
        CouponActivity again = Robolectric.buildActivity(CouponActivity.class, pick.intent).setup().get();
        again.findViewById(R.id.not_use).performClick();
        assertEquals(1001, shadowOf(again).getResultCode());
        // With no couponId extra in the result, the cart puts its label back to the layout's text.
        assertFalse(shadowOf(again).getResultIntent().hasExtra("couponId"));
        shadowOf(cart).receiveResult(pick.intent, 1001, shadowOf(again).getResultIntent());
        assertEquals("选择优惠券", couponTv.getText().toString());
    }

    @Test
    public void pickerChoosesTheLargestUsableDiscountAndOfTwoTheEarlierEnding() {
        // Both coupons are added to the store before login and before the picker loads, so they
        // are in its first list.
        Store store = server.store();
        // a 30-off needing 300 (the cart has 158) and a second 10-off that ends sooner
        held(store, 505, 2, "2099-12-31 23:59");
        held(store, 506, 1, "2090-01-01 00:00");
        TestSupport.login("13800000001", "12345678");

        AddShoppingCardBean line = new AddShoppingCardBean();
        line.setSkuId(1001L);
        line.setQuantity(1);
        ArrayList<AddShoppingCardBean> lines = new ArrayList<>();
        lines.add(line);
        // The picker is built from an intent made here instead of through the cart: the same
        // "coupon" and "couponId" keys the cart's intent uses, with one line of sku 1001 and -1 as
        // the current coupon id.
        Intent intent = new Intent().putParcelableArrayListExtra("coupon", lines).putExtra("couponId", -1L);
        CouponActivity picker = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        // Three rows: the two 10-offs and the 5-off; the 30-off needs 300 and the cart has 158, so
        // it is not listed.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        picker.findViewById(R.id.tv_use_coupon).performClick();
        // The two 10-offs tie on amount, so the earlier end decides: 506 ends in 2090 and is
        // returned instead of 501.
        assertEquals(506L, shadowOf(picker).getResultIntent().getLongExtra("couponId", -1));
    }

    @Test
    public void myCouponsSplitIntoUsableAndUnusableTabs() {
        TestSupport.login("13800000001", "12345678");
        MyCouponActivity mine = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ViewPager pager = mine.findViewById(R.id.view_pager);
        // The short idle lets the pager create its two pages before getChildAt; child 0 is the
        // usable tab and child 1 the unusable one.
        TestSupport.idle(300);
        RecyclerView usable = pager.getChildAt(0).findViewById(R.id.recycler_view);
        RecyclerView unusable = pager.getChildAt(1).findViewById(R.id.recycler_view);
        assertTrue(TestSupport.idleUntil(() -> usable.getAdapter().getItemCount() == 2, 10000));
        assertEquals(2, unusable.getAdapter().getItemCount());
        assertEquals("立即使用", ((TextView) row(usable, 0).findViewById(R.id.tv_coupon_status)).getText().toString());
        // Among the unusable rows the expired one comes first and the used one second.
        assertEquals("已过期", ((TextView) row(unusable, 0).findViewById(R.id.tv_coupon_status)).getText().toString());
        assertEquals("已使用", ((TextView) row(unusable, 1).findViewById(R.id.tv_coupon_status)).getText().toString());

        // an unusable one does nothing, a usable one leaves for the shopping tab
        row(unusable, 0).performClick();
        assertFalse(mine.isFinishing());
        row(usable, 0).performClick();
        // isFinishing shows the screen closed itself after the click on a usable coupon.
        assertTrue(mine.isFinishing());
    }

    /**
     * Adds a held coupon for user 10001 to the store's shared userCoupons list, not to a user
     * object; id is the held coupon's own id, couponId the coupon it is an instance of, and the
     * start is fixed so only the end differs between calls.
     */
    private static void held(Store store, long id, long couponId, String end) {
        Store.UserCoupon coupon = new Store.UserCoupon();
        coupon.id = id;
        coupon.userId = 10001;
        coupon.couponId = couponId;
        coupon.start = "2024-01-01 00:00";
        coupon.end = end;
        store.userCoupons.add(coupon);
    }

    /**
     * Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind its view holders;
     * without a layout findViewHolderForAdapterPosition has nothing to return and the .itemView
     * call would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
