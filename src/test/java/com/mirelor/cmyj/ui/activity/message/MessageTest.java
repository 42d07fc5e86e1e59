/*
 * Drives the home tab's message entry and headline row in Robolectric against the ShopServerRule
 * server, then checks the messages and headlines screens. openHome builds MainActivity and sets
 * the main and home fields that later steps read. started takes the next recorded start and checks
 * its class, so the click that caused it must come first. row forces a fixed layout so rows have
 * view holders before they are read. Reading a row lowers the unread count in two places: the
 * screen's warning text and the home tab's badge, which both tests watch through the same views.
 */
package com.mirelor.cmyj.ui.activity.message;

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
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.setting.SettingActivity;
import com.mirelor.cmyj.ui.fragment.home.HomeFragment;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My messages and the headlines, from the home tab's message entry and headline row: the server's
 * list, unread dots from the local read records, a row opens its content and counts as read, and
 * the unread count the messages screen posts shows on the home tab until logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Each test gets its own server, whose data gives the counts asserted here: three unread
     * messages for the first user and two headlines for the default city.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Set by openHome and read by started; home is the root view of the HomeFragment found inside
     * it.
     */
    private MainActivity main;
    private View home;

    @Test
    public void messagesShowUnreadDotsAndOpenTheirContent() {
        // Logged in before MainActivity is built, so the home tab opens for a user; the guest path
        // is checked only after logout at the end.
        TestSupport.login("13800000001", "12345678");
        openHome();
        home.findViewById(R.id.fl_message).performClick();
        // The click only records an intent; the messages screen is built from that recorded
        // intent, so it gets the same extras the app passed.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, started(MessageActivity.class)).setup().get();
        TextView warn = messages.findViewById(R.id.warn_tv);
        // The warning text is filled in after the server answers, so it is polled for up to 10
        // seconds rather than read at once.
        assertTrue(TestSupport.idleUntil(() -> "3条未读消息！".equals(warn.getText().toString()), 10000));
        // The badge lives on the still-open home view and shows the count the messages screen
        // posted, 3 here.
        TextView unread = home.findViewById(R.id.tv_message_num);
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());

        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // A short idle lets the adapter receive the list before its count is read.
        TestSupport.idle(100);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("优惠券到账", ((TextView) first.findViewById(R.id.two_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_message_unread).getVisibility());

        // One click both starts the content screen and marks the row read: the count goes 3 to 2
        // on the screen and the badge, row 0's dot hides and row 1 keeps its own.
        first.performClick();
        Intent content = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("一张5元无门槛券已放入您的账户，下单时可使用。", content.getStringExtra("content"));
        assertTrue(TestSupport.idleUntil(() -> "2条未读消息！".equals(warn.getText().toString()), 10000));
        assertEquals("2", unread.getText().toString());
        TestSupport.idle(100);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_message_unread).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_message_unread).getVisibility());

        // Built from the recorded intent to show that the "content" extra ends up in content_tv.
        MessageContentActivity page = Robolectric.buildActivity(MessageContentActivity.class, content).setup().get();
        assertEquals("一张5元无门槛券已放入您的账户，下单时可使用。", ((TextView) page.findViewById(R.id.content_tv)).getText().toString());

        // after logging out the count is gone, and a guest's message entry leads to the login screen
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.logout_tv).performClick();
        // Logout runs on a separately built SettingActivity, yet the badge on the earlier home
        // view must hide afterwards.
        assertTrue(TestSupport.idleUntil(() -> unread.getVisibility() == View.GONE, 10000));
        // Consumes the login-screen start expected after logout, so the next check sees only the
        // intent from the message entry click.
        started(UserLoginActivity.class);
        home.findViewById(R.id.fl_message).performClick();
        // As a guest, the message entry leads to login instead of the messages screen.
        started(UserLoginActivity.class);
    }

    @Test
    public void headlinesOfTheCityShowUnreadAndOpen() {
        openHome();
        // no user: the default city's two headlines, newest first
        TextView titles = home.findViewById(R.id.tv_headline);
        // Both headline titles sit in one TextView joined by a newline.
        assertTrue(TestSupport.idleUntil(() -> "粮油节满300减30\n夏季时令蔬菜上新".equals(titles.getText().toString()), 10000));
        home.findViewById(R.id.ll_headline).performClick();
        HeadlineActivity headlines = Robolectric.buildActivity(HeadlineActivity.class, started(HeadlineActivity.class)).setup().get();
        TextView warn = headlines.findViewById(R.id.warn_tv);
        assertTrue(TestSupport.idleUntil(() -> "2条未读消息！".equals(warn.getText().toString()), 10000));
        RecyclerView list = headlines.findViewById(R.id.recycler_view);
        TestSupport.idle(100);
        View first = row(list, 0);
        // The row shows a fixed label, while the intent's "title" extra carries the headline's own
        // text.
        assertEquals("味之家头条", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent content = shadowOf(headlines).getNextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("粮油节满300减30", content.getStringExtra("title"));
        // Opening one of the two headlines lowers the count from 2 to 1.
        assertTrue(TestSupport.idleUntil(() -> "1条未读消息！".equals(warn.getText().toString()), 10000));
    }

    private void openHome() {
        // Stored before MainActivity is built, so the flag is already in preferences when its
        // setup runs.
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is looked up by its class name as tag; its view exists once setup has
        // finished.
        home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
    }

    private Intent started(Class<?> screen) {
        // Removes the intent from the queue; if nothing was started the result is null and
        // getComponent throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080x1920 binds holders for the rows that fit; a
        // position outside that area has no holder, and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
