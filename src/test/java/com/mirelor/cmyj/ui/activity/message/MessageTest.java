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
import com.mirelor.cmyj.ui.fragment.home.api.bean.MessagesBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * My messages (J21.1) and the headlines (J21.2): the server's list, unread dots from the local
 * read records, a row opens its content and counts as read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    private final List<Integer> unreadPosted = new ArrayList<>();

    @Subscribe
    public void onReadState(MessagesBean.MessageReadState state) {
        unreadPosted.add(state.getUnreadNum());
    }

    @Test
    public void messagesShowUnreadDotsAndOpenTheirContent() {
        TestSupport.login("13800000001", "12345678");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TextView warn = messages.findViewById(R.id.warn_tv);
        assertTrue(TestSupport.idleUntil(() -> "3条未读消息！".equals(warn.getText().toString()), 10000));

        RecyclerView list = messages.findViewById(R.id.recycler_view);
        TestSupport.idle(100);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("优惠券到账", ((TextView) first.findViewById(R.id.two_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_message_unread).getVisibility());

        first.performClick();
        Intent content = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("一张5元无门槛券已放入您的账户，下单时可使用。", content.getStringExtra("content"));
        assertTrue(TestSupport.idleUntil(() -> "2条未读消息！".equals(warn.getText().toString()), 10000));
        TestSupport.idle(100);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_message_unread).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_message_unread).getVisibility());

        MessageContentActivity page = Robolectric.buildActivity(MessageContentActivity.class, content).setup().get();
        assertEquals("一张5元无门槛券已放入您的账户，下单时可使用。", ((TextView) page.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void unreadCountComesFromTheReadRecordsAndIsPosted() {
        TestSupport.login("13800000002", "12345678");
        EventBus.getDefault().register(this);
        try {
            MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
            // 13800000002 gets only the message to everyone
            assertTrue(TestSupport.idleUntil(() -> unreadPosted.contains(1), 10000));
            RecyclerView list = messages.findViewById(R.id.recycler_view);
            TestSupport.idle(100);
            row(list, 0).performClick();
            assertTrue(TestSupport.idleUntil(() -> unreadPosted.contains(0), 10000));
            assertEquals(View.GONE, messages.findViewById(R.id.warn_tv).getVisibility());

            // the read record stays: a new screen counts none
            unreadPosted.clear();
            MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
            assertTrue(TestSupport.idleUntil(() -> !unreadPosted.isEmpty(), 10000));
            assertEquals(Integer.valueOf(0), unreadPosted.get(0));
            assertEquals(View.GONE, again.findViewById(R.id.warn_tv).getVisibility());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void headlinesOfTheCityShowUnreadAndOpen() {
        HeadlineActivity headlines = Robolectric.buildActivity(HeadlineActivity.class).setup().get();
        TextView warn = headlines.findViewById(R.id.warn_tv);
        // no user: the default city's two headlines, newest first
        assertTrue(TestSupport.idleUntil(() -> "2条未读消息！".equals(warn.getText().toString()), 10000));
        RecyclerView list = headlines.findViewById(R.id.recycler_view);
        TestSupport.idle(100);
        View first = row(list, 0);
        assertEquals("味之家头条", ((TextView) first.findViewById(R.id.title)).getText().toString());
        first.performClick();
        Intent content = shadowOf(headlines).getNextStartedActivity();
        assertEquals(MessageContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("粮油节满300减30", content.getStringExtra("title"));
        assertTrue(TestSupport.idleUntil(() -> "1条未读消息！".equals(warn.getText().toString()), 10000));
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
