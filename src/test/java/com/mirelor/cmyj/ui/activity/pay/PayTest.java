/*
 * Drives PayCenterActivity, PayActivity, the two result pages and WXEntryActivity for order 90001
 * against ShopServerRule. payCenter waits until both method rows show before a test clicks them. A
 * pay click starts PayActivity for result, and tests hand its answer back to the center with
 * receiveResult: code 1001 with a pay_result_flag, where "1" opens the success page and "3" the
 * fail page. weChatPay runs PayActivity until it starts WeChat and then feeds a PayResp through
 * WXEntryActivity. installWeChat first registers a com.tencent.mm package with the SDK's pay-entry
 * class in its metadata. Server effects are read from the store's order: payType and orderSettle.
 */
package com.mirelor.cmyj.ui.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.order.all.AllOrderActivity;
import com.mirelor.cmyj.ui.activity.order.detail.OrderDetailActivity;
import com.mirelor.cmyj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Order;

/**
 * Paying an order: the pay methods, the signing call and the SDK's answer, the result
 * pages. Payments answer unpaid; a paid answer comes only from WeChat's reply set here.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void payCenterOffersTheMethodsOfACashOnDeliveryOrder() {
        TestSupport.login("13800000001", "12345678");
        // true opens the center for a cash-on-delivery order, which shows the description below.
        PayCenterActivity center = payCenter(true);

        assertEquals("226.0", ((TextView) center.findViewById(R.id.count_money)).getText().toString());
        assertEquals("如果您取消支付或是支付失败,订单默认为货到付款。", ((TextView) center.findViewById(R.id.desc)).getText().toString());
        // Choosing the Alipay row sends payStyle "1"; WeChat's is "0".
        center.findViewById(R.id.zhifubao_pay).performClick();
        center.findViewById(R.id.pay_but).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("90001", pay.intent.getStringExtra("orderId"));
        assertEquals("1", pay.intent.getStringExtra("payStyle"));
        // paid on delivery: leaving asks nothing
        center.onBackPressed();
        // For a cash-on-delivery order, back finishes the center at once.
        assertTrue(center.isFinishing());
    }

    @Test
    public void tappingTheChosenMethodAgainKeepsItChosen() {
        TestSupport.login("13800000001", "12345678");
        PayCenterActivity center = payCenter(false);
        // WeChat is preselected; tapping its row again still pays by WeChat (the login's starts are not asked for)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A second tap on the already chosen WeChat row must not deselect it, so payStyle stays
        // "0".
        center.findViewById(R.id.wechat_pay).performClick();
        center.findViewById(R.id.pay_but).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("0", pay.intent.getStringExtra("payStyle"));
    }

    @Test
    public void alipaySignsThenTheSdkAnswersUnpaid() {
        TestSupport.login("13800000001", "12345678");
        // payIntent("1") pays by Alipay: PayActivity asks the server to sign and then hands the
        // result to the SDK.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent("1")).setup().get();

        // Signing and the SDK both answer asynchronously, hence the longer 20 second wait.
        assertTrue(TestSupport.idleUntil(pay::isFinishing, 20000));
        assertEquals(1001, shadowOf(pay).getResultCode());
        assertEquals("3", shadowOf(pay).getResultIntent().getStringExtra("pay_result_flag"));
        // The client's payStyle "1" (Alipay) is stored as payType "2" on the server, while
        // WeChat's "0" becomes "1", as checked later; the order stays unsettled either way.
        assertEquals("2", order(90001).payType);
        assertFalse(order(90001).orderSettle);
    }

    @Test
    public void failPageRetriesOrCancelsToTheUnpaidOrders() {
        TestSupport.login("13800000001", "12345678");
        PayCenterActivity center = payCenter(false);
        center.findViewById(R.id.pay_but).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(center).getNextStartedActivityForResult();
        // The result is delivered by hand: code 1001 with flag "3" makes the center open the fail
        // page with the same payStyle.
        shadowOf(center).receiveResult(pay.intent, 1001, new Intent().putExtra("pay_result_flag", "3"));
        Intent failIntent = shadowOf(center).getNextStartedActivity();
        assertEquals(PayResultFailActivity.class.getName(), failIntent.getComponent().getClassName());
        assertEquals("0", failIntent.getStringExtra("payStyle"));

        PayResultFailActivity fail = Robolectric.buildActivity(PayResultFailActivity.class, failIntent).setup().get();
        fail.findViewById(R.id.again).performClick();
        // Retrying starts PayActivity again for result, for the same order.
        Intent again = shadowOf(fail).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("90001", again.getStringExtra("orderId"));
        fail.onBackPressed();
        // Back on the fail page asks through a dialog; its left_btn leaves for the orders list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.left_btn).performClick();
        Intent orders = shadowOf(fail).getNextStartedActivity();
        assertEquals(AllOrderActivity.class.getName(), orders.getComponent().getClassName());
        // getIntExtra defaults to 0, so reading 1 proves the list opens on tab 1.
        assertEquals(1, orders.getIntExtra("postision", 0));
        assertTrue(fail.isFinishing());

        // The success page is built directly with payStyle "1", which it must label as Alipay.
        PayResultSuccessActivity success = Robolectric.buildActivity(PayResultSuccessActivity.class,
                new Intent().putExtra("orderId", "90001").putExtra("payStyle", "1")).setup().get();
        assertEquals("支付方式：支付宝", ((TextView) success.findViewById(R.id.pay_style)).getText().toString());
        success.findViewById(R.id.look_order).performClick();
        Intent detail = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("90001", detail.getStringExtra("id"));
    }

    @Test
    public void weChatReplyDecidesPaidOrUnpaid() {
        TestSupport.login("13800000001", "12345678");
        installWeChat();
        // the user cancels in WeChat: unpaid
        assertEquals("3", weChatPay(payIntent("0"), -2).getStringExtra("pay_result_flag"));
        // Even the cancelled WeChat attempt records payType "1" on the server.
        assertEquals("1", order(90001).payType);

        // WeChat answers success (errCode 0): paid, and the pay center shows the success page
        PayCenterActivity center = payCenter(false);
        center.findViewById(R.id.pay_but).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(center).getNextStartedActivityForResult();
        // errCode 0 yields flag "1", and handing that to the center opens the success page with
        // payStyle "0".
        Intent result = weChatPay(pay.intent, 0);
        assertEquals("1", result.getStringExtra("pay_result_flag"));
        shadowOf(center).receiveResult(pay.intent, 1001, result);
        Intent success = shadowOf(center).getNextStartedActivity();
        assertEquals(PayResultSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("0", success.getStringExtra("payStyle"));
    }

    /** The pay screen paying order 90001 by WeChat up to WeChat's reply with errCode; its result. */
    private Intent weChatPay(Intent intent, int errCode) {
        // the pay screen's own start is not the one to WeChat
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity pay = controller.get();
        // PayActivity starts WeChat only once the server has answered, so this waits for that
        // start to be recorded.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null, 10000));
        Intent toWeChat = shadowOf(pay).getNextStartedActivity();
        // The prepay id is "wx" followed by the store order's tradeNo, tying the request to order
        // 90001.
        assertEquals("wx" + order(90001).tradeNo, toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // WXEntryActivity is built on its own and onResp is called directly; the reply reaches the
        // waiting PayActivity, which then finishes.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().onResp(resp);
        assertTrue(TestSupport.idleUntil(pay::isFinishing, 10000));
        assertEquals(1001, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        // The pay screen is paused, stopped and destroyed after its result is read, ending its
        // lifecycle before the caller builds another.
        controller.pause().stop().destroy();
        return result;
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature("0102")};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private PayCenterActivity payCenter(boolean cashOnDelivery) {
        PayCenterActivity center = Robolectric.buildActivity(PayCenterActivity.class, new Intent()
                .putExtra("orderId", "90001").putExtra("countMoney", "226.0").putExtra("ishuodao", cashOnDelivery)).setup().get();
        // Both method rows become visible only after the center's load, so clicks wait for them.
        assertTrue(TestSupport.idleUntil(() -> center.findViewById(R.id.zhifubao_pay).getVisibility() == View.VISIBLE
                && center.findViewById(R.id.wechat_pay).getVisibility() == View.VISIBLE, 10000));
        return center;
    }

    private static Intent payIntent(String payStyle) {
        return new Intent().putExtra("orderId", "90001").putExtra("payStyle", payStyle);
    }

    private Order order(long id) {
        for (Order order : server.store().orders) {
            if (order.id == id) {
                return order;
            }
        }
        // A missing fixture order fails with its id instead of a NullPointerException later.
        throw new AssertionError("no order " + id);
    }
}
