/*
 * Exercises the product zone screens against the test shop server. Each screen is opened with the
 * intent its own starter produces, either JumpUtils.jump with a link type or
 * TaskHotZoneActivity.start. screens() collects those intents through a bare host activity, and
 * activityClass turns each intent into the class that Robolectric builds. Expected row counts are
 * taken from the store through sellable, which counts only skus with a single or pack form, so
 * tests that add or clear store data still agree with what the lists must show. The tests cover
 * paging, a failed page, empty zones, the package detail, products sold only by the piece, click
 * tracking and a failed detail load.
 */
package com.mirelor.cmyj.ui.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.MyApplication;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.shopping.guess.GuessActivity;
import com.mirelor.cmyj.ui.activity.shopping.newShopping.NewShoppingActivity;
import com.mirelor.cmyj.ui.activity.shopping.pack.PackActivity;
import com.mirelor.cmyj.ui.activity.shopping.pack.PackDetailActivity;
import com.mirelor.cmyj.ui.activity.shopping.task.TaskHotZoneActivity;
import com.mirelor.cmyj.utils.JumpUtils;
import com.mirelor.cmyj.weight.dlg.NumInputDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Store;

/**
 * The eight product zone lists, each started as its starter starts it (JumpUtils link types,
 * TaskHotZoneActivity.start).
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneListsTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /** A screen's start and the zone (or, for packages, nothing) its list comes from. */
    private static class Screen {
        final Intent intent;
        /**
         * The zone whose skuIds feed the list. The value -1 marks the package screen, which is
         * counted from store.combinations instead.
         */
        final long zoneId;
        /**
         * Whether the screen must show its no_content view when empty. Screens marked false are
         * checked only for having zero rows.
         */
        final boolean emptyView;

        Screen(Intent intent, long zoneId, boolean emptyView) {
            this.intent = intent;
            this.zoneId = zoneId;
            this.emptyView = emptyView;
        }
    }

    /**
     * Each starter runs on a plain created Activity, and the intent it recorded is taken. The
     * tests therefore build screens from the same extras the app sends, paired with the zone each
     * list is counted against.
     */
    private List<Screen> screens() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        List<Screen> screens = new ArrayList<>();
        screens.add(new Screen(jump(host, 7, null), 11, true));      // 本店畅销
        screens.add(new Screen(jump(host, 2, null), 12, true));      // 实惠又好用
        screens.add(new Screen(jump(host, 1, null), 13, false));     // 新品
        screens.add(new Screen(jump(host, 6, null), 14, false));     // 猜你喜欢
        screens.add(new Screen(jump(host, 9, null), 15, true));      // 自营
        screens.add(new Screen(jump(host, 4, 21L), 21, false));      // 专区
        screens.add(new Screen(jump(host, 3, null), -1, false));     // 超值套餐
        TaskHotZoneActivity.start(host);
        // TaskHotZoneActivity.start is given only the host, so its intent is read back after the
        // call.
        screens.add(new Screen(shadowOf(host).getNextStartedActivity(), 17, true));
        return screens;
    }

    /**
     * Runs JumpUtils.jump with a link type, an optional id and null as the last argument, then
     * returns the intent it started. A link type that starts nothing yields null, and getComponent
     * on it then throws in the tests.
     */
    private static Intent jump(Activity host, int linkType, Long id) {
        JumpUtils.jump(host, linkType, id, null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachListPagesAddsToCartAndOpensTheCart() {
        // what the consent to the privacy terms sets up (the lists' load-more footer among it)
        MyApplication.init(RuntimeEnvironment.getApplication());
        TestSupport.login("13800000001", "12345678");
        Store store = server.store();
        // 21 more products in every zone and 21 more packages: a second page
        for (int i = 0; i < 21; i++) {
            // Each new sku takes sku 1007's single form, so sellable counts it. Adding 21 pushes
            // every zone past the 20 ids that firstPage treats as one page.
            Store.Sku sku = new Store.Sku();
            sku.id = 3000 + i;
            sku.productName = "干货" + i;
            sku.single = store.sku(1007).single;
            store.skus.add(sku);
            for (Store.Zone zone : store.zones) {
                // The sku is added to every zone, so every sku-based screen gains a second page.
                zone.skuIds.add(sku.id);
            }
            Store.Combination combination = new Store.Combination();
            // Package ids start at 600. Each new package sets cityId 1 and reuses package 501's
            // items, giving the package list 21 more rows.
            combination.id = 600 + i;
            combination.cityId = 1;
            combination.comProName = "套餐" + i;
            combination.items = store.combination(501).items;
            store.combinations.add(combination);
        }
        // Running total of quantities added. The cart is never emptied between screens, so each
        // badge must show everything added so far. For example, if the first screen adds 2 and the
        // second adds 1, the second badge must read 3.
        int cart = 0;
        for (Screen screen : screens()) {
            String name = screen.intent.getComponent().getShortClassName();
            Activity activity = Robolectric.buildActivity(activityClass(screen), screen.intent).setup().get();
            RecyclerView list = activity.findViewById(R.id.list_item);
            // Count for the whole list: all packages on the package screen, otherwise the sellable
            // skus of the zone.
            int all = screen.zoneId < 0 ? store.combinations.size() : sellable(store, store.zone(screen.zoneId).skuIds);
            // The first page is assumed to cover 20 ids: 20 packages, or the sellable skus among
            // the zone's first 20 ids. An unsellable sku among those 20 makes the page shorter
            // than 20 rows.
            int firstPage = screen.zoneId < 0 ? 20 : sellable(store, store.zone(screen.zoneId).skuIds.subList(0, 20));
            // The screen's short class name is passed as the message, so a failure names the
            // screen.
            assertTrue(name, TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == firstPage, 10000));

            ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
            // The second page must bring the list to its full count, which the 21 extra ids
            // guarantee is larger than the first page.
            assertTrue(name + " loads more", TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == all, 10000));

            // the first row's add button: a quantity typed into NumInputDialog, else one (one package)
            list.scrollToPosition(0);
            // After scrolling to the top, a short idle lets the first row's holder be bound before
            // it is looked up.
            TestSupport.idle(100);
            // The newest dialog is recorded before the click, so a dialog left over from an
            // earlier screen is not taken for one this click opened.
            Dialog before = ShadowDialog.getLatestDialog();
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_card_ima).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            int quantity = 1;
            // A row that opens NumInputDialog is given 2. A row that adds at once, such as a
            // package row, counts as 1.
            if (dialog != before && dialog instanceof NumInputDialog) {
                ((EditText) dialog.findViewById(R.id.et_num)).setText("2");
                dialog.findViewById(R.id.tv_confirm).performClick();
                quantity = 2;
            }
            cart += quantity;
            // Copied into an effectively final local so the lambda can read it.
            int expected = cart;
            TextView badge = activity.findViewById(R.id.card_num);
            assertTrue(name + " badge", TestSupport.idleUntil(() -> String.valueOf(expected).equals(badge.getText().toString()), 10000));
            // The server's total of quantities across all cart lines must match the badge. The
            // badge counts quantities, not lines.
            assertEquals(expected, quantity(store));

            activity.findViewById(R.id.view_num).performClick();
            // The cart button on every screen must start CartActivity.
            assertEquals(name, CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void emptyZonesShowNoRows() {
        // Every zone and the package list are emptied. This test does no login.
        Store store = server.store();
        for (Store.Zone zone : store.zones) {
            zone.skuIds.clear();
        }
        store.combinations.clear();
        for (Screen screen : screens()) {
            Activity activity = Robolectric.buildActivity(activityClass(screen), screen.intent).setup().get();
            String name = screen.intent.getComponent().getShortClassName();
            // No count change is there to wait for, so the test waits until the looper settles
            // before reading zero rows.
            assertTrue(name, TestSupport.idleUntilSettled(10000));
            assertEquals(name, 0, ((RecyclerView) activity.findViewById(R.id.list_item)).getAdapter().getItemCount());
            // Only screens marked with an empty view must show no_content.
            if (screen.emptyView) {
                assertEquals(name, View.VISIBLE, activity.findViewById(R.id.no_content).getVisibility());
            }
        }
    }

    /** A package row opens its detail, which shows its products and saving and adds one package. */
    @Test
    public void packageDetailShowsItsProductsAndAddsIt() {
        TestSupport.login("13800000001", "12345678");
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // Link type 3 opens the package list, which holds two packages before any are added.
        PackActivity packs = Robolectric.buildActivity(PackActivity.class, jump(host, 3, null)).setup().get();
        RecyclerView list = packs.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = shadowOf(packs).getNextStartedActivity();
        // The package id travels as the string "501", not as a number.
        assertEquals("501", started.getStringExtra("id"));

        PackDetailActivity detail = Robolectric.buildActivity(PackDetailActivity.class, started).setup().get();
        RecyclerView products = detail.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> products.getAdapter().getItemCount() == 2, 10000));
        assertEquals("火锅套餐", ((TextView) detail.findViewById(R.id.name_tv)).getText().toString());
        // 五花肉 60 + 上海青 34 for 88
        assertEquals("(立省：¥6)", ((TextView) detail.findViewById(R.id.lisheng_money_tv)).getText().toString());

        detail.findViewById(R.id.add_card_tv).performClick();
        // The add counts as done once the cart_tip preference reads 1. The server cart must then
        // hold one line for package 501 with quantity 1.
        assertTrue(TestSupport.idleUntil(() -> SimplePreference.getPreference(detail).getInt("cart_tip", 0) == 1, 10000));
        Store.CartLine line = server.store().userByPhone("13800000001").cart.get(0);
        assertEquals(Long.valueOf(501), line.comProId);
        assertEquals(1, line.quantity);
    }

    /** A product sold by the piece alone shows its piece for sale, not restocking. */
    @Test
    public void productSoldByThePieceAloneShowsThePieceForSale() {
        TestSupport.login("13800000001", "12345678");
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // 自营: 东北大米 10kg
        Screen selfScreen = new Screen(jump(host, 9, null), 15, true);
        Activity self = Robolectric.buildActivity(activityClass(selfScreen), selfScreen.intent).setup().get();
        RecyclerView selfList = self.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> selfList.getAdapter().getItemCount() == 3, 10000));
        // Row 1 of this list must show its single-form block and hide shop_over.
        View rice = selfList.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, rice.findViewById(R.id.single_linear).getVisibility());
        assertEquals(View.GONE, rice.findViewById(R.id.shop_over).getVisibility());
        // 实惠又好用: 上海青 5kg
        Screen offerScreen = new Screen(jump(host, 2, null), 12, true);
        Activity offers = Robolectric.buildActivity(activityClass(offerScreen), offerScreen.intent).setup().get();
        RecyclerView offerList = offers.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> offerList.getAdapter().getItemCount() == 3, 10000));
        View greens = offerList.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, greens.findViewById(R.id.single_linear).getVisibility());
        assertEquals(View.GONE, greens.findViewById(R.id.shop_over).getVisibility());
        // 本店畅销 and 火锅食材专区: 五花肉 2kg
        Screen sellScreen = new Screen(jump(host, 7, null), 11, true);
        Activity sell = Robolectric.buildActivity(activityClass(sellScreen), sellScreen.intent).setup().get();
        RecyclerView sellList = sell.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> sellList.getAdapter().getItemCount() == 4, 10000));
        // Row 3 may lie outside the first layout, so the test scrolls and idles before looking up
        // its holder.
        sellList.scrollToPosition(3);
        TestSupport.idle(100);
        assertEquals(View.GONE, sellList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.shop_over).getVisibility());
        Screen zoneScreen = new Screen(jump(host, 4, 21L), 21, false);
        Activity zone = Robolectric.buildActivity(activityClass(zoneScreen), zoneScreen.intent).setup().get();
        RecyclerView zoneList = zone.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> zoneList.getAdapter().getItemCount() == 4, 10000));
        assertEquals(View.GONE, zoneList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_over).getVisibility());
        // 猜你喜欢: 上海青 5kg
        Activity guess = Robolectric.buildActivity(GuessActivity.class, jump(host, 6, null)).setup().get();
        RecyclerView guessList = guess.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> guessList.getAdapter().getItemCount() == 5, 10000));
        assertEquals(View.GONE, guessList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shop_over).getVisibility());
        // 新品: 香菇干 500g
        Activity news = Robolectric.buildActivity(NewShoppingActivity.class, jump(host, 1, null)).setup().get();
        RecyclerView newList = news.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> newList.getAdapter().getItemCount() == 3, 10000));
        assertEquals(View.GONE, newList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shop_over).getVisibility());
    }

    /** A new-product row opens its detail, and the click is logged with the product's sku id. */
    @Test
    public void newProductRowClickIsLoggedWithItsSku() {
        TestSupport.login("13800000001", "12345678");
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        Activity news = Robolectric.buildActivity(NewShoppingActivity.class, jump(host, 1, null)).setup().get();
        RecyclerView list = news.findViewById(R.id.list_item);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        // 香菇干 500g
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The detail is opened with the product's sku id as the skuID string extra.
        assertEquals("1007", shadowOf(news).getNextStartedActivity().getStringExtra("skuID"));
        // The events are copied before streaming so the stream works on a snapshot. Each event is
        // a JSON text matched by substring for a click on sku 1007.
        assertTrue(TestSupport.idleUntil(() -> new ArrayList<>(server.store().trackingEvents).stream()
                .anyMatch(event -> event.contains("\"event\":\"click\"") && event.contains("\"skuid\":1007")), 10000));
    }

    /** A load-more that fails stops its spinner, and the next load-more asks for that page again. */
    @Test
    public void aFailedLoadMoreIsLoadedAgain() throws Exception {
        MyApplication.init(RuntimeEnvironment.getApplication());
        Store store = server.store();
        // Zone 13 is the one screens() pairs with link type 1; 21 new skus give it a second page.
        Store.Zone zone = store.zone(13);
        for (int i = 0; i < 21; i++) {
            Store.Sku sku = new Store.Sku();
            sku.id = 3000 + i;
            sku.productName = "干货" + i;
            sku.single = store.sku(1007).single;
            store.skus.add(sku);
            zone.skuIds.add(sku.id);
        }
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        Activity activity = Robolectric.buildActivity(NewShoppingActivity.class, jump(host, 1, null)).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_item);
        SmartRefreshLayout refreshLayout = activity.findViewById(R.id.refreshLayout);
        int firstPage = sellable(store, zone.skuIds.subList(0, 20));
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == firstPage, 10000));

        // Stopping the server makes the next load-more fail. The layout dropping back to
        // RefreshState.None shows its spinner stopped.
        server.server().stop();
        refreshLayout.autoLoadMore();
        assertTrue(TestSupport.idleUntil(() -> refreshLayout.getState() == RefreshState.None, 10000));
        // The server restarts on the port from its url, so the screen's next request reaches it
        // again.
        server.server().start(URI.create(server.url()).getPort());
        refreshLayout.autoLoadMore();
        int all = sellable(store, zone.skuIds);
        // Reaching the full count proves the failed page was asked for again rather than skipped.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == all, 10000));
    }

    /** The package's picture, tapped while its detail has not come (the request failed), opens nothing. */
    @Test
    public void packagePictureWithoutItsDetailOpensNothing() {
        // The server is stopped before the detail is built, so its load fails and no detail
        // arrives.
        server.server().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackDetailActivity.class).putExtra("id", "501");
        PackDetailActivity detail = Robolectric.buildActivity(PackDetailActivity.class, intent).setup().get();
        assertTrue(TestSupport.idleUntilSettled(10000));
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.head_ima).performClick();
        // An unchanged latest dialog shows that the picture tap opened nothing.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Screen screen) {
        try {
            // The class named by the intent's component is loaded, so Robolectric builds the same
            // screen the starter chose. A missing class is rethrown unchecked.
            return (Class<? extends Activity>) Class.forName(screen.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Products a list shows: those sold in at least one form. */
    private static int sellable(Store store, List<Long> skuIds) {
        int count = 0;
        for (Long id : skuIds) {
            Store.Sku sku = store.sku(id);
            // A sku with neither a single nor a pack form is not counted. For example, ids whose
            // skus have a single form, no form and a pack form give 2.
            if (sku.single != null || sku.pack != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sums the quantities of every cart line of the logged-in phone's user. For example, lines of
     * 8, 1 and 2 give 11.
     */
    private static int quantity(Store store) {
        int quantity = 0;
        for (Store.CartLine line : store.userByPhone("13800000001").cart) {
            quantity += line.quantity;
        }
        return quantity;
    }
}
