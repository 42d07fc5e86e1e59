/*
 * Covers the login screens against the shop server: password and SMS-code login, WeChat login for
 * a new WeChat user, the form's local checks, and a session that has ended on the server. Each
 * test drives the real activities and then checks the local UserManager record, the server's Store
 * or its call log. WeChat replies are built as WXEntryActivity intents by fromWeChat. awaitStarted
 * watches the application's started-intent queue, so it finds screens started from any activity.
 * Where a screen is opened from an intent, the test builds that activity from the very intent that
 * was started.
 */
package com.mirelor.cmyj.ui.activity.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.card.CartActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindQueryActivity;
import com.mirelor.cmyj.ui.activity.user.registered.CloudShopBindResultActivity;
import com.mirelor.cmyj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;


import net.ralroren.base.db.manager.UserManager;
import net.ralroren.bus.db.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Login with password, SMS code and WeChat; the login form's checks; an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void passwordLoginStoresTheUserThenAsksForACloudShop() {
        // The wrong password is tried first: the server refuses it, and nothing is stored locally.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent()).setup().get();
        type(login, R.id.name, "13800000002");
        type(login, R.id.pwd, "87654321");
        ((CheckBox) login.findViewById(R.id.cb_checkbox)).setChecked(true);
        click(login, R.id.login_tv);
        assertTrue(TestSupport.idleUntil(() -> "登录失败,请检查账号密码".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(UserManager.getInstance().select());

        // Same form, now with the right password.
        type(login, R.id.pwd, "12345678");
        click(login, R.id.login_tv);
        assertTrue(TestSupport.idleUntil(() -> UserManager.getInstance().select() != null, 10000));
        User user = UserManager.getInstance().select();
        assertEquals("13800000002", user.getAccount());
        assertEquals("小王面馆", user.getUserRestaurantName());
        // Cloud id 0 means no cloud shop is bound, so after login the app opens the bind query
        // page and finishes the login screen.
        assertEquals(0, user.getCloudId());
        // no cloud shop yet: the bind query page
        awaitStarted(CloudShopBindQueryActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginFormChecksSendNothing() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent()).setup().get();
        View button = login.findViewById(R.id.login_tv);
        type(login, R.id.name, "13800000001");
        type(login, R.id.pwd, "1234567");
        // The button stays disabled while the password is under 8 characters or the phone is
        // empty, so no request can start.
        assertFalse("fewer than 8 characters", button.isEnabled());
        type(login, R.id.name, "");
        type(login, R.id.pwd, "12345678");
        assertFalse("no phone", button.isEnabled());

        // A phone of three spaces enables the button, yet the tap is refused with a toast asking
        // for the phone; click asserts the button was enabled.
        type(login, R.id.name, "   ");
        click(login, R.id.login_tv);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.name, "13800000001");
        // Eight spaces pass the length rule but are refused as no password.
        type(login, R.id.pwd, "        ");
        click(login, R.id.login_tv);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pwd, "12345678");
        click(login, R.id.login_tv);
        // Even with valid fields, the agreement box must be checked.
        assertEquals("协议必须勾选", ShadowToast.getTextOfLatestToast());

        TestSupport.idle(300);
        // After a short idle, the server's call log must hold no login POST and no user may be
        // stored.
        assertFalse(server.store().calls.contains("POST /api/app/cus/login"));
        assertNull(UserManager.getInstance().select());
    }

    @Test
    public void smsLoginSendsACodeCountsDownAndLogsIn() {
        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class, new Intent()).setup().get();
        type(sms, R.id.userregister_code, "13800000001");
        click(sms, R.id.userregister_btn_code);
        TextView codeButton = sms.findViewById(R.id.userregister_btn_code);
        assertTrue(TestSupport.idleUntil(() -> codeButton.getText().toString().endsWith("秒后重试"), 10000));
        // While counting down, the code button is disabled, so a second request cannot be sent.
        assertFalse(codeButton.isEnabled());
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 60 seconds runs the whole countdown, after which the button
        // shows its label again and is enabled.
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        // lastSms returns the code the server sent to that phone.
        type(sms, R.id.sms_code, server.lastSms("13800000001"));
        ((CheckBox) sms.findViewById(R.id.cb_checkbox)).setChecked(true);
        click(sms, R.id.login_tv);
        assertTrue(TestSupport.idleUntil(() -> UserManager.getInstance().select() != null, 10000));
        assertEquals("13800000001", UserManager.getInstance().select().getAccount());
        // This user has cloud id 101, so login leads to the bind result page instead of the bind
        // query page.
        assertEquals(101, UserManager.getInstance().select().getCloudId());
        awaitStarted(CloudShopBindResultActivity.class);
    }

    @Test
    public void firstWeChatLoginBindsAPhone() {
        // the WeChat app on the device
        PackageInfo weChat = new PackageInfo();
        // The package info, its application info and a signature make the installed package the
        // target of the WeChat button's request.
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class, new Intent()).setup();
        click(controller.get(), R.id.wx_login);
        // The request is read from the application's started queue.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        String state = request.getStringExtra("_wxapi_sendauth_req_state");
        // The state names the requesting screen, and WXEntryActivity's reply is expected to go
        // back to that screen.
        assertEquals("diandi_wx_UserLoginActivity", state);

        // WeChat answers with the code of a WeChat user the shop does not know yet
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-new";
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The code is one the server does not link to any shop user, so the flow goes on to
        // binding a phone.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle)).setup();
        Intent back = awaitStarted(UserLoginActivity.class);
        assertEquals("wx-code-new", back.getStringExtra("code"));
        // singleTask: the open login screen gets the code
        controller.newIntent(back);

        // The nickname comes from the server's answer for wx-code-new.
        WxLoginActivity wxLogin = Robolectric.buildActivity(WxLoginActivity.class, awaitStarted(WxLoginActivity.class)).setup().get();
        assertEquals("微信新朋友", ((TextView) wxLogin.findViewById(R.id.nike_tv)).getText().toString());
        type(wxLogin, R.id.userregister_code, "13800000002");
        click(wxLogin, R.id.login_tv);

        WxLogSmsActivity bind = Robolectric.buildActivity(WxLogSmsActivity.class, awaitStarted(WxLogSmsActivity.class)).setup().get();
        ((CheckBox) bind.findViewById(R.id.item_chlid_check)).setChecked(true);
        click(bind, R.id.userregister_btn_code);
        // The code request is asynchronous, so the test waits until the server has recorded an SMS
        // for the phone.
        assertTrue(TestSupport.idleUntil(() -> server.lastSms("13800000002") != null, 10000));
        type(bind, R.id.sms_code, server.lastSms("13800000002"));
        click(bind, R.id.login_tv);
        assertTrue(TestSupport.idleUntil(() -> UserManager.getInstance().select() != null, 10000));
        assertEquals("13800000002", UserManager.getInstance().select().getAccount());
        // The server now links the unionid it gave for wx-code-new to the phone that was bound.
        assertEquals("u-new", server.store().userByPhone("13800000002").wxUnionid);
    }

    @Test
    public void expiredSessionOpensTheLoginScreen() {
        TestSupport.login("13800000001", "12345678");
        // the server forgets the session, as when it runs out
        server.store().endSessions(server.store().userByPhone("13800000001"));

        // With the session ended on the server, the cart screen's request comes back as logged
        // out, which brings the toast and the login screen.
        Robolectric.buildActivity(CartActivity.class).setup();
        assertTrue(TestSupport.idleUntil(() -> "登录会话已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
        awaitStarted(UserLoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap: only on an enabled view. */
    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick would run the listener even on a disabled view, so the enabled state is
        // asserted first.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    /** What the WeChat app sends to WXEntryActivity: the message's bundle with the SDK's token and checksum. */
    public static Intent fromWeChat(Bundle message) {
        // The ConstantsAPI keys carry the message token, the sending package com.tencent.mm and
        // SDK version 1.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(message)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.SDK_VERSION, 1)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
    }

    /** The next started activity of that class (waiting for it); others started before it are passed over. */
    public static Intent awaitStarted(Class<?> target) {
        Intent[] found = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Each poll drains the queue until a match, which ends the wait at once; intents of
            // other classes are thrown away.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && target.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        }, 10000);
        // The result of idleUntil is ignored; this check fails with a message that names the
        // screen that never started.
        assertNotNull(target.getSimpleName() + " not started", found[0]);
        return found[0];
    }
}
