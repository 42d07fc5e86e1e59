/*
 * Checks the app's start sequence and MainActivity's bottom tabs under Robolectric with the rule's
 * server. Two stored preferences steer WelcomeActivity: "splash_dialog" records privacy consent,
 * and "welcome_first_flag" holding the current version code skips the guide pages, so tests leave
 * them unset for a first start or save them beforehand. Tab tests tap a tab, idle, and use
 * shownFragment to find the one visible fragment in the tab container, while assertStarted
 * consumes the next started intent and checks its target. Server-backed tests change the store
 * before the screens ask it.
 */
package com.mirelor.cmyj.ui.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.fragment.car.OfterUseFragment;
import com.mirelor.cmyj.ui.fragment.center.CenterRegisterFragment;
import com.mirelor.cmyj.ui.fragment.home.HomeFragment;
import com.mirelor.cmyj.ui.fragment.my.MyFragment;
import com.mirelor.cmyj.ui.fragment.sort.main.SortFragment;
import com.mirelor.cmyj.utils.AppUtils;

import java.time.Duration;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;
import net.ralroren.bus.db.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.Store;

/**
 * The start: privacy consent, guide pages or splash, then MainActivity and its five tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void firstStartAgreesToPrivacyThenGuideThenMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        // Idling gives posted work time to run before the dialog is looked up by tag.
        TestSupport.idle(200);

        DialogFragment privacy = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("splashDialog");
        assertNotNull("first start shows the privacy dialog", privacy);
        privacy.getView().findViewById(R.id.tv_yes).performClick();
        TestSupport.idle(200);

        // Agreeing must save the consent flag, remove the dialog and reveal the guide pager with
        // its four pages.
        assertTrue(SimplePreference.getPreference(welcome).getBoolean("splash_dialog", false));
        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("splashDialog"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_view_pager_relative).getVisibility());
        ViewPager pager = welcome.findViewById(R.id.welcome_pager_view);
        assertEquals(4, pager.getAdapter().getCount());
        // the runtime permissions are asked for, MainActivity is not started yet
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(welcome).getNextStartedActivity().getAction());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // the last guide page: tap it
        pager.setCurrentItem(3, false);
        TestSupport.idle(200);
        lastGuidePage(pager).findViewById(R.id.frwelcome_img).performClick();

        assertStarted(welcome, MainActivity.class);
    }

    @Test
    public void laterStartShowsSplashThenMain() {
        // With consent saved and the first-start flag equal to the installed version code,
        // WelcomeActivity takes the splash path: splash visible, guide hidden, nothing started
        // yet.
        SimplePreference preference = SimplePreference.getPreference(RuntimeEnvironment.getApplication());
        preference.saveBoolean("splash_dialog", true);
        preference.saveInt("welcome_first_flag", AppUtils.getCurrentCode(RuntimeEnvironment.getApplication()));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        TestSupport.idle(200);

        assertNull(welcome.getSupportFragmentManager().findFragmentByTag("splashDialog"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_relative).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_view_pager_relative).getVisibility());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // Advancing the main looper by three seconds runs the delayed start; the null check before
        // it shows MainActivity is not started at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertStarted(welcome, MainActivity.class);
    }

    @Test
    public void bottomTabsShowTheirFragmentsAndCartAndMyNeedLogin() {
        // Only consent is saved and no user is stored, so the cart and my tabs send the guest to
        // login.
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle(500);
        assertTrue(shownFragment(main) instanceof HomeFragment);

        clickTab(main, R.id.type);
        assertTrue(shownFragment(main) instanceof SortFragment);
        clickTab(main, R.id.center);
        assertTrue(shownFragment(main) instanceof CenterRegisterFragment);

        // no user stored: cart and my open the login screen
        shadowOf(main).clearNextStartedActivities();
        clickTab(main, R.id.car);
        assertStarted(main, UserLoginActivity.class);
        clickTab(main, R.id.my);
        assertStarted(main, UserLoginActivity.class);
        // The login redirect leaves the previously shown centre fragment in place.
        assertTrue(shownFragment(main) instanceof CenterRegisterFragment);

        // with a user: their fragments
        User user = new User();
        user.setUserId("10001");
        UserManager.getInstance().insert(user);
        clickTab(main, R.id.car);
        assertTrue(shownFragment(main) instanceof OfterUseFragment);
        clickTab(main, R.id.my);
        assertTrue(shownFragment(main) instanceof MyFragment);
        clickTab(main, R.id.home);
        assertTrue(shownFragment(main) instanceof HomeFragment);
    }

    @Test
    public void storedUserGetsItsCloudShopStatusFromTheServer() {
        TestSupport.login("13800000003", "12345678");
        // Login stored status "1" from the server; the store's cloud status is then set to 2 so
        // the next start has to fetch the new value.
        assertEquals("1", UserManager.getInstance().select().getStatus());
        // meanwhile the shop approved the cloud-shop binding
        server.store().userByPhone("13800000003").cloud.status = 2;
        SimplePreference preference = SimplePreference.getPreference(RuntimeEnvironment.getApplication());
        preference.saveBoolean("splash_dialog", true);
        preference.saveInt("welcome_first_flag", AppUtils.getCurrentCode(RuntimeEnvironment.getApplication()));
        // Drops intents queued on the application during login so later checks see only what this
        // start produces.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcherIntent()).setup().get();
        // After the splash delay, idleUntil allows further time for MainActivity's intent; only
        // then is the stored user read for the server's status, cloud id and shop name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestSupport.idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 10000));
        assertStarted(welcome, MainActivity.class);
        User user = UserManager.getInstance().select();
        assertEquals("2", user.getStatus());
        assertEquals(102, user.getCloudId());
        assertEquals("苏州姑苏云店", user.getUserRestaurantName());
    }

    @Test
    public void cartBadgeCountComesFromTheServersCart() {
        TestSupport.login("13800000001", "12345678");
        // One cart line of quantity 3: a badge of 3 shows the count follows quantity, where a
        // count of lines would give 1.
        Store.CartLine line = new Store.CartLine();
        line.id = 1;
        line.skuId = 1001L;
        line.quantity = 3;
        server.store().userByPhone("13800000001").cart.add(line);
        SimplePreference preference = SimplePreference.getPreference(RuntimeEnvironment.getApplication());
        preference.saveBoolean("splash_dialog", true);

        Robolectric.buildActivity(MainActivity.class).setup();
        // The badge count is read from the "cart_tip" preference, which must reach 3 once the
        // server's cart has loaded.
        assertTrue(TestSupport.idleUntil(() -> preference.getInt("cart_tip", 0) == 3, 10000));
    }

    private static Intent launcherIntent() {
        // The package manager's launch intent starts WelcomeActivity the way the launcher would.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static View lastGuidePage(ViewPager pager) {
        // ViewPager children are only the laid-out pages, in no guaranteed adapter order, so the
        // last page is found by its visible button; if no page shows it the test fails with an
        // AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.frwelcome_but).getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        throw new AssertionError("last guide page not shown");
    }

    private static void clickTab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        TestSupport.idle(300);
    }

    /** The one fragment of the tab container that is added and not hidden. */
    private static Fragment shownFragment(MainActivity main) {
        // A fragment counts as shown only if it belongs to the R.id.context container, is added,
        // not hidden and has its view attached there; a second match fails the test and no match
        // returns null.
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            if (fragment.getId() == R.id.context && fragment.isAdded() && !fragment.isHidden()
                    && view != null && ((ViewGroup) main.findViewById(R.id.context)).indexOfChild(view) >= 0) {
                assertNull("two tab fragments shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static void assertStarted(android.app.Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so two calls in a row check
        // two separate starts, and a null fails with "no activity started".
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }
}
