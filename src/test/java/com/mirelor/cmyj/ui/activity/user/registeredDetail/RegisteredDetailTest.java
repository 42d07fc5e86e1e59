package com.mirelor.cmyj.ui.activity.user.registeredDetail;

import static com.mirelor.cmyj.ui.activity.user.login.LoginTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.baidu.BaiduMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

/**
 * The registration details form, started with the extras it reads: city, receive time, the
 * street picked on the map, then the registration waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredDetailTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void cityRestaurantIsRegisteredAndWaitsForReview() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RegisteredDetailActivity.class)
                .putExtra("phone", "13900000008").putExtra("pwd", "abcd1234");
        RegisteredDetailActivity detail = Robolectric.buildActivity(RegisteredDetailActivity.class, start).setup().get();
        TextView city = detail.findViewById(R.id.city);
        TextView time = detail.findViewById(R.id.time);
        // the located city and the first receive time
        assertTrue(TestSupport.idleUntil(() -> "苏州".equals(city.getText().toString())
                && "06:00-09:00".equals(time.getText().toString()), 10000));

        city.performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        RecyclerView list = cities.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 3, 10000));
        assertEquals("无锡", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("苏州", city.getText().toString());

        time.performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        TestSupport.idle(100);
        dragOneRowUp(times.findViewById(R.id.wheelview));
        times.findViewById(R.id.tv_finish).performClick();
        assertEquals("09:00-12:00", time.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        detail.findViewById(R.id.jiedao).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(BaiduMapActivity.class.getName(), pick.intent.getComponent().getClassName());
        long cityLists = cityListCalls();
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, pick.intent).setup().get();
        // the location stand-in's fix, and the city code from the city list
        assertTrue(TestSupport.idleUntil(() -> cityListCalls() > cityLists, 10000));
        assertTrue(TestSupport.idleUntilSettled(10000));
        type(map, R.id.ed_address, "苏州市工业园区星湖街");
        map.findViewById(R.id.tv_ok).performClick();
        shadowOf(detail).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("苏州市工业园区星湖街", ((TextView) detail.findViewById(R.id.jiedao)).getText().toString());

        type(detail, R.id.address, "100号");
        type(detail, R.id.name, "李四");
        type(detail, R.id.shouhuoren, "李家小馆");
        detail.findViewById(R.id.registered_tv).performClick();

        Intent wait = awaitStarted(RegisterWaitActivity.class);
        assertEquals(1, wait.getIntExtra("from", 0));
        assertEquals("13900000008", wait.getStringExtra("phone"));
        Store.User user = server.store().userByPhone("13900000008");
        assertEquals("abcd1234", user.password);
        assertEquals(1, user.cityId);
        assertEquals("李家小馆", user.restaurant.name);
        assertEquals("李四", user.restaurant.consignee);
        assertEquals("苏州市工业园区星湖街", user.restaurant.address);
        assertEquals("100号", user.restaurant.street);
        assertEquals(2, user.restaurant.receiveTime);
        assertEquals(31.2990, user.restaurant.latitude, 1e-6);
    }

    private long cityListCalls() {
        return server.store().calls.stream().filter("GET /api/app/cus/city-list"::equals).count();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger moves the wheel up by one row. */
    private static void dragOneRowUp(View wheel) {
        float row = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, wheel.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 200 - row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, 200 - row, 0));
    }
}
