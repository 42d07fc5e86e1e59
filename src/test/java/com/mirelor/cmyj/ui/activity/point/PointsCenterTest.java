/*
 * Drives the points screens for a logged-in user against the test shop server. The center must
 * show 20 points and two offers. It must refuse the 30-point offer with a toast and start nothing.
 * It then passes its points to the records screen, which is built from the started intent and
 * lists one +20 entry.
 */
package com.mirelor.cmyj.ui.activity.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The points center: the points, their records, and what they buy.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsCenterTest {

    /**
     * Supplies the test shop server that the login and both screens' loads go to.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void showsPointsAndRecordsAndRefusesACouponThePointsDoNotReach() {
        TestSupport.login("13800000001", "12345678");
        PointsCenterActivity center = Robolectric.buildActivity(PointsCenterActivity.class).setup().get();
        TextView points = center.findViewById(R.id.tv_point);
        RecyclerView offers = center.findViewById(R.id.recycler_view);
        // Both loads finish asynchronously, so the looper is idled until the points text and the
        // offer count both match, with a limit of 10000.
        assertTrue(TestSupport.idleUntil(() -> "20".equals(points.getText().toString())
                && offers.getAdapter().getItemCount() == 2, 10000));
        View second = row(offers, 1);
        assertEquals("30积分兑换", ((TextView) second.findViewById(R.id.tv_exchange)).getText().toString());
        // The user has 20 points and this offer costs 30, so the click may only toast; the null
        // check below proves no screen was started.
        second.findViewById(R.id.tv_exchange).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(center).getNextStartedActivity());

        center.findViewById(R.id.tv_point_detail).performClick();
        // The points shown travel on as a string extra. Robolectric does not launch the activity
        // itself, so the records screen is built by hand from this same intent.
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals("20", detail.getStringExtra("point"));
        PointDetailActivity records = Robolectric.buildActivity(PointDetailActivity.class, detail).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000));
        assertEquals("注册赠送", ((TextView) row(list, 0).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("+20", ((TextView) row(list, 0).findViewById(R.id.tv_score)).getText().toString());
    }

    /**
     * Rows exist only after a layout pass. Measuring and laying out the list at a fixed 1080 by
     * 1920 binds its view holders, so the holder at position can be looked up. A position that
     * does not fit on that area has no holder, and itemView would then throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
