/*
 * Drives the cash-out screens under Robolectric against the in-process shop server from
 * ShopServerRule, and checks both what the screens show and what the server's Store records.
 * openCashOut runs before each test: it logs in the seeded user, opens the cash-out activity and
 * waits for the balance to load. Each test then works on the same Store.User the server answers
 * from, mutating it where needed and reading it back afterwards. type, edit and text work on the
 * amount field, while awaitStarted polls the activity's started-intent queue so that follow-up
 * screens are built from the exact Intent the code produced.
 */
package com.mirelor.cmyj.ui.activity.user.cashout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import net.ralroren.base.utils.date.TimeUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * Cash out: withdraw the task balance, bind WeChat for it, the records, the
 * submitted page; and the amount rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutTest {

    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule instance
     * and server.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * The store's record for the logged-in phone; assertions read its balance and withdrawals
     * after the app has talked to the server.
     */
    private Store.User user;
    /**
     * Kept so the WeChat test can deliver a new Intent to the cash-out activity that is already
     * running.
     */
    private ActivityController<CashOutActivity> controller;
    private CashOutActivity cashOut;

    @Before
    public void openCashOut() {
        TestSupport.login("13800000001", "12345678");
        user = server.store().userByPhone("13800000001");
        // setup() runs create, start and resume, so the balance request is already under way when
        // the wait below begins.
        controller = Robolectric.buildActivity(CashOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CashOutActivity.class)).setup();
        cashOut = controller.get();
        // Waiting for the loaded balance of 128.5 means the amount rules below are checked against
        // the loaded value, not an empty one.
        assertTrue(TestSupport.idleUntil(() -> "128.5".equals(text(cashOut, R.id.tv_cash_price)), 10000));
    }

    @Test
    public void withdrawTakesItFromTheBalanceAndShowsTheSubmittedPage() {
        // Typed key by key, 128.5 minus 100.25 leaves the 28.25 that is checked below.
        type("100.25");
        cashOut.findViewById(R.id.tv_submit).performClick();

        // The submit request is asynchronous, so the test waits for the submitted page instead of
        // reading the next intent straight away.
        Intent started = awaitStarted(cashOut, CashOutSuccessActivity.class);
        assertEquals(28.25, user.balance, 0.001);
        // The new withdrawal is expected at index 0, ahead of the single seeded record that
        // amountRules counts.
        assertEquals(100.25, user.withdrawals.get(0).withdrawAmount, 0.001);
        assertEquals("审核中", user.withdrawals.get(0).status);

        // The submitted page goes back, or dials the service line
        Activity success = Robolectric.buildActivity(CashOutSuccessActivity.class, started).setup().get();
        success.findViewById(R.id.tv_kefu).performClick();
        assertEquals("tel:4000000000", shadowOf(success).getNextStartedActivity().getDataString());
        success.findViewById(R.id.tv_submit).performClick();
        // The submitted page's other button only has to finish the page.
        assertTrue(success.isFinishing());
    }

    @Test
    public void amountRules() {
        // An empty field is refused with a toast before anything is sent.
        cashOut.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        // A lone dot becomes "0." in the field, and 0 is under the 1-yuan minimum.
        type(".");
        assertEquals("0.", text(cashOut, R.id.ed_cash_price));
        cashOut.findViewById(R.id.tv_submit).performClick();
        assertEquals("最小提现金额为1元", ShadowToast.getTextOfLatestToast());

        edit().getText().clear();
        // One cent over the loaded 128.5 is refused as an insufficient balance.
        type("128.51");
        cashOut.findViewById(R.id.tv_submit).performClick();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());

        // two decimals at most
        edit().getText().clear();
        // The third decimal key is dropped, so typing 12.345 ends as 12.34.
        type("12.345");
        assertEquals("12.34", text(cashOut, R.id.ed_cash_price));

        // "全部提现" fills in the balance
        edit().getText().clear();
        // The fill-all button copies the loaded balance, 128.5, into the empty field without
        // submitting it.
        cashOut.findViewById(R.id.tv_cash_all).performClick();
        assertEquals("128.5", text(cashOut, R.id.ed_cash_price));

        // After a short idle, the balance and the single seeded withdrawal must be unchanged,
        // which shows that none of the rejected taps above reached the server.
        TestSupport.idle(300);
        assertEquals(128.5, user.balance, 0.001);
        assertEquals(1, user.withdrawals.size());
    }

    @Test
    public void aDigitGoesBeforeTheDotOfATwoDecimalAmount() {
        type("12.34");
        // Inserting "1" at position 0 of 12.34 gives 112.34, because the two-decimal limit does
        // not block a digit added before the dot.
        edit().getText().insert(0, "1");
        assertEquals("112.34", text(cashOut, R.id.ed_cash_price));
    }

    @Test
    public void notBoundOpensWeChatAuthorizesAndBindsWithSmsCode() {
        // Clearing the binding on the store's user makes the server report this user as not bound
        // to WeChat.
        user.withdrawWx = null;
        // A package named com.tencent.mm with a signature is installed on the shadow package
        // manager, so the auth request can be sent to it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        type("10");
        cashOut.findViewById(R.id.tv_submit).performClick();
        // Whether the user is bound comes from the server, so the first dialog only shows after
        // its reply.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenWeChatDialog, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open_wechat).performClick();

        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindWeChatDialog);
        // Earlier launches are cleared so that the next started intent is the auth request itself.
        shadowOf(cashOut).clearNextStartedActivities();
        bind.findViewById(R.id.tv_bind_wechat).performClick();
        Intent auth = shadowOf(cashOut).getNextStartedActivity();
        assertEquals("com.tencent.mm", auth.getComponent().getPackageName());
        // The scope is read back from the extra key that the WeChat SDK's SendAuth request uses.
        assertEquals("snsapi_userinfo", auth.getStringExtra("_wxapi_sendauth_req_scope"));

        // the WeChat app answers WXEntryActivity, which hands the code to the cash-out page
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                authReply("wx-code-10001", "diandi_wx_CashOutActivity")).setup().get();
        // The reply's state names the cash-out activity, and the intent that WXEntryActivity
        // starts is expected to target it.
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(CashOutActivity.class.getName(), back.getComponent().getClassName());
        // newIntent hands the forwarded intent to the existing activity through onNewIntent,
        // instead of building a second activity.
        controller.newIntent(back);

        Intent started = awaitStarted(cashOut, CashOutBindWXActivity.class);
        // The server answers code wx-code-10001 with openid o-10001, and the cash-out page passes
        // that openid on to the bind page.
        assertEquals("o-10001", started.getStringExtra("openid"));
        CashOutBindWXActivity bindPage = Robolectric.buildActivity(CashOutBindWXActivity.class, started).setup().get();
        // The bind page masks the middle four digits of 13800000001.
        assertEquals("请输入您手机138****0001收到的验证码", text(bindPage, R.id.tv_desc));

        bindPage.findViewById(R.id.tv_get_code).performClick();
        // Once the code request succeeds, the button turns into a countdown and stays disabled
        // until the countdown ends.
        assertTrue(TestSupport.idleUntil(() -> text(bindPage, R.id.tv_get_code).endsWith("秒后重试"), 10000));
        assertFalse(bindPage.findViewById(R.id.tv_get_code).isEnabled());
        ((EditText) bindPage.findViewById(R.id.ed_code)).setText(server.lastSms("13800000001"));
        // The code that the server recorded as sent to the phone is typed in before binding.
        bindPage.findViewById(R.id.btn_bind).performClick();

        assertTrue(TestSupport.idleUntil(bindPage::isFinishing, 10000));
        assertNotNull(user.withdrawWx);
        // The binding stores the unionid that the server gives for the same authorization code.
        assertEquals("u-10001", user.withdrawWx.unionid);
    }

    @Test
    public void recordsListTheWithdrawals() {
        // The right-hand text of the title bar opens the withdrawal records.
        cashOut.findViewById(R.id.base_title_right_text).performClick();
        Intent started = shadowOf(cashOut).getNextStartedActivity();
        assertEquals(CashOutRecordActivity.class.getName(), started.getComponent().getClassName());

        Activity records = Robolectric.buildActivity(CashOutRecordActivity.class, started).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // One child means the single seeded withdrawal has loaded and been laid out.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 1, 10000));
        assertEquals("50", text(records, R.id.tv_price));
        Store.Withdrawal seeded = user.withdrawals.get(0);
        assertEquals(seeded.desc, ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        // The row's date is expected in TimeUtil.getYMD06 format, so this check follows that
        // formatter rather than a fixed string.
        assertEquals(TimeUtil.getYMD06(seeded.date), ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cash_price)).getText().toString());
        assertEquals("已到账", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());
    }

    /** What the WeChat app sends back after an authorization. */
    private static Intent authReply(String code, String state) {
        // errCode 0 marks a successful authorization, and toBundle writes the response in the
        // SDK's bundle form.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Besides the response, the extras name com.tencent.mm as the sending package and 1 as the
        // SDK version.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
    }

    /**
     * Polls for up to 10 seconds. Each poll takes one intent off the activity's queue, so launches
     * of other classes are consumed and skipped. The match is kept in a one-slot array because the
     * lambda cannot assign a local variable.
     */
    private static Intent awaitStarted(Activity from, Class<?> expected) {
        Intent[] found = new Intent[1];
        assertTrue("no " + expected.getSimpleName() + " started", TestSupport.idleUntil(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        }, 10000));
        return found[0];
    }

    /** Types key by key, so the input filter sees each one. */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // append goes through the field's input filter once per key, as a typed key would,
            // which a single setText of the whole string would not do.
            edit().append(String.valueOf(key));
        }
    }

    private EditText edit() {
        return cashOut.findViewById(R.id.ed_cash_price);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
