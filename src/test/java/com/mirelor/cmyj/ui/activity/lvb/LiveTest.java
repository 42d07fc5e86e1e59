/*
 * Checks the live screens against the test shop server. Live and replay are reached through link,
 * which builds MainActivity with a deep link and returns the intent it starts for the player; each
 * player then loads the live's products into live_sku_list. Rows are read after a forced layout,
 * adding goes to the stored cart, and opening a product's detail depends on the overlay permission
 * set through ShadowSettings. The camera push screen is built directly from its "param" extra.
 */
package com.mirelor.cmyj.ui.activity.lvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.lvb.camerapush.CameraPusherActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.SuperPlayerActivity2;
import com.mirelor.cmyj.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * Live streaming: a live or its replay opened by its id shows the live's products, which go
 * to the cart or open their detail; the camera push opens with its live id. Video and camera are
 * plain stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void liveShowsItsProductsForTheCartAndTheirDetail() {
        TestSupport.login("13800000001", "12345678");
        // is_live=true leads to LivePlayerActivity; the intent link returns carries the live id in
        // "param".
        LivePlayerActivity live = Robolectric.buildActivity(LivePlayerActivity.class, link("true")).setup().get();
        assertEquals("直播 9001", ((TextView) live.findViewById(R.id.live_video)).getText().toString());
        RecyclerView products = live.findViewById(R.id.live_sku_list);
        // The products load asynchronously; three rows are expected for live 9001.
        assertTrue(TestSupport.idleUntil(() -> products.getAdapter().getItemCount() == 3, 10000));
        View rice = row(products, 0);
        assertEquals("¥310", ((TextView) rice.findViewById(R.id.packge_money_tv)).getText().toString());
        assertEquals("/件", ((TextView) rice.findViewById(R.id.packge_unit_tv)).getText().toString());
        View oil = row(products, 1);
        // The rice row shows its package price and unit, the oil row its single price.
        assertEquals("¥78", ((TextView) oil.findViewById(R.id.single_money_tv)).getText().toString());

        oil.findViewById(R.id.add_card_ima).performClick();
        assertTrue(TestSupport.idleUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Store.CartLine line = server.store().userByPhone("13800000001").cart.get(0);
        assertEquals(Long.valueOf(1002), line.skuId);
        // The add button on the oil row puts sku 1002 into the cart with quantity 2.
        assertEquals(2, line.quantity);

        // a product's detail: the live goes to a small window, which needs the overlay permission
        ShadowSettings.setCanDrawOverlays(false);
        rice.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without the permission only the dialog appears and nothing is started.
        assertNull(shadowOf(live).getNextStartedActivity());
        ShadowSettings.setCanDrawOverlays(true);
        rice.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(live).getNextStartedActivityForResult();
        assertEquals(ProductionDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("1001", detail.intent.getStringExtra("skuID"));
        // The detail is started for a result with request code 1000 and sku "1001", the rice row's
        // sku.
        assertEquals(1000, detail.requestCode);

        // The same link with is_live=false is passed straight to SuperPlayerActivity2, which shows
        // the replay label and the same three products.
        SuperPlayerActivity2 replay = Robolectric.buildActivity(SuperPlayerActivity2.class, link("false")).setup().get();
        assertEquals("回放 9001", ((TextView) replay.findViewById(R.id.live_video)).getText().toString());
        RecyclerView replayProducts = replay.findViewById(R.id.live_sku_list);
        assertTrue(TestSupport.idleUntil(() -> replayProducts.getAdapter().getItemCount() == 3, 10000));

        CameraPusherActivity pusher = Robolectric.buildActivity(CameraPusherActivity.class,
                new Intent().putExtra("param", "9001")).setup().get();
        assertEquals("直播 9001", ((TextView) pusher.findViewById(R.id.pusher_preview)).getText().toString());
    }

    /** What the deep link cmyj://jump?type=12&id=9001&is_live=.. starts. */
    private static Intent link(String isLive) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("cmyj://jump?type=12&id=9001&is_live=" + isLive))).setup().get();
        // MainActivity may start other activities first; the loop skips them until the one
        // carrying "param" and returns null if none has it.
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && !started.hasExtra("param")) {
            started = shadowOf(main).getNextStartedActivity();
        }
        return started;
    }

    /**
     * A fixed 1080×1920 measure and layout binds the view holders; without it
     * findViewHolderForAdapterPosition would return null and .itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
