/*
 * Runs HomeFragment inside MainActivity against the rule's server store. openHome saves privacy
 * consent, builds MainActivity into the main field and returns the home fragment's view, found by
 * its class-name tag; assertStarted then reads started intents from that same main. Each test
 * waits with idleUntil for the server-fed blocks to lay out, taps a row, banner or title and
 * checks the started screen and its extra. Some tests first change the store, a banner at the
 * front or extra products in zone 21, so the home page loads the changed data.
 */
package com.mirelor.cmyj.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.detail.MiaoProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.lvb.liveplayer.LivePlayerActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.shopping.miao.MiaoActivity;
import com.mirelor.cmyj.ui.activity.shopping.zhuan.ZhuanActivity;

import java.time.Duration;

import net.ralroren.base.utils.SimplePreference;

import shopserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home tab's blocks from the server, what each opens, and what MainActivity asks of it
 * (banner paused off the tab, the status bar on return, back to the top); the blocks of a first start
 * with no saved city and a guest's flash sale row, a live banner, and a zone with more products than
 * its block shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Set by openHome and used by assertStarted and the tab clicks, so each test calls openHome
     * before touching it.
     */
    private MainActivity main;

    @Test
    public void homeBlocksLoadAndOpenTheirScreens() {
        TestSupport.login("13800000001", "12345678");
        View home = openHome();
        RecyclerView guess = home.findViewById(R.id.rv_guess);
        ViewPager banner = home.findViewById(R.id.banner_view_pager);
        RecyclerView seckill = home.findViewById(R.id.rv_seckill);
        RecyclerView flashSale = home.findViewById(R.id.rv_flash_sale);
        RecyclerView exclusive = home.findViewById(R.id.rv_exclusive);
        RecyclerView titles = home.findViewById(R.id.rv_zhuanqu_title);
        // each block has its own request: all answered and laid out
        assertTrue(TestSupport.idleUntil(() -> guess.getAdapter().getItemCount() == 5 && banner.getAdapter().getCount() > 0
                && seckill.getChildCount() > 0 && flashSale.getChildCount() > 0 && exclusive.getChildCount() > 0
                && titles.getChildCount() > 0, 10000));

        // banners: the first opens its zone (link type 4)
        assertEquals(2, banner.getAdapter().getCount());
        // Showing page 0 without animation and idling lets child 0 be the first banner when it is
        // clicked.
        banner.setCurrentItem(0, false);
        TestSupport.idle(100);
        banner.getChildAt(0).performClick();
        assertEquals("21", assertStarted(main, ZhuanActivity.class).getStringExtra("id"));
        // seckill: the running session's two items and "more", counting down to its end
        assertTrue(((TextView) home.findViewById(R.id.tv_seckill_time)).getText().toString().startsWith("距结束"));
        // Three adapter items are the two running items plus the trailing "more" entry at position
        // 2.
        assertEquals(3, seckill.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition only finds laid-out positions, so the list is scrolled
        // and idled before the trailing entry is looked up.
        seckill.scrollToPosition(2);
        TestSupport.idle(100);
        seckill.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.root_2).performClick();
        assertEquals("101", assertStarted(main, MiaoActivity.class).getStringExtra("id"));
        // flash sale: 金龙鱼食用油 is on the running seckill
        assertEquals("限时特价", ((TextView) home.findViewById(R.id.tv_flash_sale_title)).getText().toString());
        flashSale.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        assertEquals("7001", assertStarted(main, MiaoProductionDetailActivity.class).getStringExtra("skuID"));
        // exclusive: three products and "more" to its zone
        assertEquals(4, exclusive.getAdapter().getItemCount());
        exclusive.scrollToPosition(3);
        TestSupport.idle(100);
        exclusive.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.root_2).performClick();
        assertEquals("41", assertStarted(main, ZhuanActivity.class).getStringExtra("id"));
        // zones: a title strip over a page each
        assertEquals(2, titles.getAdapter().getItemCount());
        assertEquals("火锅食材专区", ((TextView) titles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_zq_title1)).getText().toString());
        assertEquals("共4件", ((TextView) titles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_zq_title2)).getText().toString());
        // Tapping the second title must move the zone pager to page 1.
        titles.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.special_region_view_pager)).getCurrentItem());
        // guess: 上海青 opens its detail
        guess.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("1005", assertStarted(main, ProductionDetailActivity.class).getStringExtra("skuID"));
    }

    @Test
    public void mainActivityPausesTheBannerRestylesAndScrollsToTop() {
        View home = openHome();
        ViewPager banner = home.findViewById(R.id.banner_view_pager);
        assertTrue(TestSupport.idleUntil(() -> banner.getAdapter().getCount() == 2, 10000));
        // Six seconds of main-looper time must turn the banner while home is shown; after
        // switching to the type tab the same six seconds must leave it where it paused.
        int first = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNotEquals("the banner turns on the home tab", first, banner.getCurrentItem());

        main.findViewById(R.id.type).performClick();
        TestSupport.idle(200);
        int paused = banner.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("paused off the home tab", paused, banner.getCurrentItem());

        // Zeroing the status bar color means only a restyle on returning to home can make it
        // default_main_color again.
        main.getWindow().setStatusBarColor(0);
        main.findViewById(R.id.home).performClick();
        TestSupport.idle(200);
        assertEquals(main.getResources().getColor(R.color.default_main_color), main.getWindow().getStatusBarColor());

        View scroll = home.findViewById(R.id.home_scroll);
        // Setting and checking 400 first makes the reset to 0 by ima_home_launch visible.
        scroll.scrollTo(0, 400);
        assertEquals(400, scroll.getScrollY());
        main.findViewById(R.id.ima_home_launch).performClick();
        TestSupport.idle(200);
        assertEquals(0, scroll.getScrollY());
    }

    @Test
    public void firstStartWithNoSavedCityShowsTheCityBlocks() {
        View home = openHome();
        // With no saved city the three city blocks must still become visible; no one logs in, so
        // the row checked is a guest's.
        assertTrue(TestSupport.idleUntil(() -> home.findViewById(R.id.ll_seckill).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.ll_flash_sale).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.ll_exclusive).getVisibility() == View.VISIBLE, 10000));
        // a guest's flash sale row has its name and opens its detail
        View row = ((RecyclerView) home.findViewById(R.id.rv_flash_sale)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("金龙鱼食用油 5L", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.root).performClick();
        assertEquals("7001", assertStarted(main, MiaoProductionDetailActivity.class).getStringExtra("skuID"));
    }

    @Test
    public void liveBannerOpensTheLiveScreen() {
        // A banner at index 0 with link type 12 and link id 9001 for city 1; with the store's two
        // banners the pager has 3 pages, and the first opens LivePlayerActivity with "param"
        // "9001".
        Store.Banner live = new Store.Banner();
        live.cityId = 1;
        live.linkType = 12;
        live.linkId = 9001L;
        server.store().banners.add(0, live);
        View home = openHome();
        ViewPager banner = home.findViewById(R.id.banner_view_pager);
        assertTrue(TestSupport.idleUntil(() -> banner.getAdapter().getCount() == 3, 10000));
        banner.setCurrentItem(0, false);
        TestSupport.idle(100);
        banner.getChildAt(0).performClick();
        assertEquals("9001", assertStarted(main, LivePlayerActivity.class).getStringExtra("param"));
    }

    @Test
    public void zoneOfMoreThanFourteenProductsEndsInMore() {
        // Zone 21 gets twelve more SKUs, 1001 to 1012. Its page then has 16 items: the cover, 14
        // products and a trailing "more" entry whose count of 2 is the products left out, so the
        // zone holds 14 + 2 = 16 products.
        Store.Zone hotpot = server.store().zones.stream().filter(zone -> zone.id == 21).findFirst().get();
        for (long skuId = 1001; skuId <= 1012; skuId++) {
            hotpot.skuIds.add(skuId);
        }
        View home = openHome();
        ViewPager pages = home.findViewById(R.id.special_region_view_pager);
        assertTrue(TestSupport.idleUntil(() -> pages.getChildCount() > 0
                && ((RecyclerView) pages.getChildAt(0)).getAdapter().getItemCount() == 16, 10000));
        // the cover, 14 products and "查看更多" with the 2 not shown
        RecyclerView zone = (RecyclerView) pages.getChildAt(0);
        zone.scrollToPosition(15);
        TestSupport.idle(100);
        View more = zone.findViewHolderForAdapterPosition(15).itemView;
        assertEquals("2", ((TextView) more.findViewById(R.id.tv_count)).getText().toString());
        more.performClick();
        assertEquals("21", assertStarted(main, ZhuanActivity.class).getStringExtra("id"));
    }

    private View openHome() {
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is found by its class name as tag, which needs MainActivity's setup to
        // have added it already.
        return main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
    }

    private static Intent assertStarted(MainActivity main, Class<?> screen) {
        // Consumes the next started intent and returns it so callers can check its extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
