/*
 * Takes one day of check-in through the check-in page against the shop server. Opening the page
 * with isSign false signs the user in. The test then checks the reward grid, the point records and
 * a coupon exchange, and ends with the reload, which must not award a second sign-in. Rows are
 * read through row, which forces a fixed-size layout so that the RecyclerView has created their
 * view holders.
 */
package com.mirelor.cmyj.ui.activity.user.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.point.PointDetailActivity;
import com.mirelor.cmyj.ui.activity.point.ScoreExchangeToCouponActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * Daily check-in: signing in earns day n's 2n-1 points once a day, the reward grid, the
 * point records, and points exchanged for a coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void signInEarnsPointsOnceADayAndPointsBuyACoupon() {
        // The store's user is fetched first so that its score, sign-in count and coupons can be
        // checked after each step.
        Store.User user = server.store().userByPhone("13800000001");
        TestSupport.login("13800000001", "12345678");
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class,
                new Intent().putExtra("isSign", false)).setup().get();
        TextView points = checkIn.findViewById(R.id.jifen);
        assertTrue(TestSupport.idleUntil(() -> "21".equals(points.getText().toString()), 10000));
        assertEquals(21, user.score);
        // the "signed" pop-up shows day 1's point
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_point)).getText().toString());

        RecyclerView grid = checkIn.findViewById(R.id.check_in_recyc);
        // The grid shows a week until the more button expands it to 31 days; row 30 is day 31,
        // which earns 2·31−1 = 61.
        assertEquals(7, grid.getAdapter().getItemCount());
        checkIn.findViewById(R.id.check_in_more).performClick();
        assertEquals(31, grid.getAdapter().getItemCount());
        assertEquals("+61", ((TextView) row(grid, 30).findViewById(R.id.text)).getText().toString());

        checkIn.findViewById(R.id.detail).performClick();
        Intent detail = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(PointDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives the current score as a string extra.
        assertEquals("21", detail.getStringExtra("point"));
        PointDetailActivity records = Robolectric.buildActivity(PointDetailActivity.class, detail).setup().get();
        RecyclerView recordList = records.findViewById(R.id.recycler_view);
        // There are two records, and the sign-in just made is listed first as +1.
        assertTrue(TestSupport.idleUntil(() -> recordList.getAdapter().getItemCount() == 2, 10000));
        assertEquals("+1", ((TextView) row(recordList, 0).findViewById(R.id.tv_score)).getText().toString());

        // the 10-point coupon: exchange it
        RecyclerView offers = checkIn.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.idleUntil(() -> offers.getAdapter().getItemCount() == 2, 10000));
        assertEquals("10积分抢", ((TextView) row(offers, 0).findViewById(R.id.count)).getText().toString());
        // The 10-point offer is coupon 3 on the server, and it is passed to the exchange page as
        // the string "3".
        row(offers, 0).findViewById(R.id.count).performClick();
        Intent exchange = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(ScoreExchangeToCouponActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals("3", exchange.getStringExtra("couponId"));
        ScoreExchangeToCouponActivity buy = Robolectric.buildActivity(ScoreExchangeToCouponActivity.class, exchange).setup().get();
        TextView title = buy.findViewById(R.id.tv_title);
        assertTrue(TestSupport.idleUntil(() -> "5元无门槛券".equals(title.getText().toString()), 10000));
        buy.findViewById(R.id.tv_exchange).performClick();
        assertTrue(TestSupport.idleUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // 21 minus the 10-point price leaves 11, and the new coupon is the fifth, at index 4,
        // after the user's four earlier ones.
        assertEquals(11, user.score);
        assertEquals(5, server.store().couponsOf(user).size());
        assertEquals(3, server.store().couponsOf(user).get(4).couponId);

        // the check-in page reloads: a second sign-in today earns nothing
        assertTrue(TestSupport.idleUntil(() -> "11".equals(points.getText().toString()), 10000));
        // The page reloads after the exchange and shows 11 points, while the sign-in count stays
        // at 1 and the score stays at 11, so signing in again on the same day earned nothing.
        assertEquals(1, user.signedCount);
        assertEquals(11, user.score);
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 1920 so the RecyclerView binds its rows;
     * without a layout pass findViewHolderForAdapterPosition returns null and .itemView would
     * throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
