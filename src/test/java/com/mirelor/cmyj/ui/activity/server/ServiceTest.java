/*
 * Checks the customer-service paths for a logged-in user against the test shop server. The first
 * test goes from the My tab to the service center, which must receive its hotline through the
 * intent. It dials that hotline after the confirm dialog, lists the single help answer, and sends
 * feedback only once a type is picked; the sent feedback is then checked in the server's store.
 * The second test taps the service button on three other pages and expects each to dial one fixed
 * number at once. Each screen reached by a click is built by hand from the intent the clicking
 * activity recorded.
 */
package com.mirelor.cmyj.ui.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.cashout.CashOutActivity;
import com.mirelor.cmyj.ui.activity.user.cashout.CashOutBindWXActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * Customer service: the service center with the city's hotline, help (my feedback and the
 * answers) and sending feedback; the hotline dialled from the status and cash-out pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void serviceCenterCallsTheHotlineAndFeedbackIsSentWithItsType() {
        TestSupport.login("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Short idles let the main page, and then the My tab, settle before the next click.
        TestSupport.idle(300);
        main.findViewById(R.id.my).performClick();
        TestSupport.idle(300);
        // The lambda must hand the started intent out, and captured locals must be effectively
        // final, so a one-slot array carries it.
        Intent[] center = new Intent[1];
        // the hotline comes with the My tab's data
        assertTrue(TestSupport.idleUntil(() -> {
            // The click is repeated on every poll until a started intent carries a non-null
            // hotLine extra. Clicks made before the tab's data arrives do not satisfy the check.
            main.findViewById(R.id.tv_service_center).performClick();
            center[0] = shadowOf(main).getNextStartedActivity();
            return center[0] != null && center[0].getSerializableExtra("hotLine") != null;
        }, 10000));
        ServerCenterActivity service = Robolectric.buildActivity(ServerCenterActivity.class, center[0]).setup().get();
        assertEquals("400-800-0001", ((TextView) service.findViewById(R.id.tv_telphone)).getText().toString());
        service.findViewById(R.id.tv_call).performClick();
        // The call button opens a confirm dialog, and the dial intent appears only after its right
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the one displayed, sent as a tel: URI with ACTION_DIAL, which
        // opens the dialer without placing the call.
        assertEquals("tel:400-800-0001", dial.getDataString());

        service.findViewById(R.id.tv_help).performClick();
        // The help screen is built from the intent the service center started for the help click.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(service).getNextStartedActivity()).setup().get();
        RecyclerView answers = help.findViewById(R.id.recycler_view);
        // The answers load asynchronously; exactly one is expected, and its reply text carries the
        // 回复： prefix.
        assertTrue(TestSupport.idleUntil(() -> answers.getAdapter().getItemCount() == 1, 10000));
        assertEquals("回复：非常抱歉，已请配送站调整路线。", ((TextView) row(answers, 0).findViewById(R.id.tv_reply)).getText().toString());

        service.findViewById(R.id.tv_feedback).performClick();
        FeedbackSubmitActivity feedback = Robolectric.buildActivity(FeedbackSubmitActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        // The type buttons appear only after a load, so the test waits until the group holds four
        // of them.
        RadioGroup types = feedback.findViewById(R.id.rg_type);
        assertTrue(TestSupport.idleUntil(() -> types.getChildCount() == 4, 10000));
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("希望增加夜间配送");
        // Content alone is not enough: submitting before any type is checked must be refused with
        // a toast.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) types.getChildAt(0)).setChecked(true);
        // With the first type checked, a successful submit finishes the activity, which the next
        // line waits on.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.idleUntil(feedback::isFinishing, 10000));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The feedback sent last is the newest entry in the store. It must carry the logged-in
        // user's id, the first type's name and the typed text.
        Store.Feedback sent = server.store().feedbacks.get(server.store().feedbacks.size() - 1);
        assertEquals(10001, sent.userId);
        assertEquals("功能建议", sent.type);
        assertEquals("希望增加夜间配送", sent.content);
    }

    @Test
    public void statusAndCashOutPagesDialTheHotline() {
        TestSupport.login("13800000001", "12345678");
        // The status page is built with no extras; only the login state is set.
        Activity status = Robolectric.buildActivity(CloudShopBindResultActivity.class).setup().get();
        assertDials(status, R.id.tv_service_call);
        assertDials(Robolectric.buildActivity(CashOutActivity.class).setup().get(), R.id.tv_kefu);
        // The cash-out bind page is built with openid, unionid and nickname extras.
        assertDials(Robolectric.buildActivity(CashOutBindWXActivity.class, new Intent().putExtra("openid", "o-10001")
                .putExtra("unionid", "u-10001").putExtra("nickname", "张老板")).setup().get(), R.id.tv_kefu);
    }

    /**
     * Clicks the button and expects a dial intent straight away, with no dialog between. Every
     * page passed in must dial the same fixed number, unlike the service center, which dials the
     * hotline it was given.
     */
    private static void assertDials(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /**
     * Same as the points test's helper: a fixed-size measure and layout binds the holders so that
     * position can be found.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
