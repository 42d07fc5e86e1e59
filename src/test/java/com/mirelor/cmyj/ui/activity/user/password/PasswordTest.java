/*
 * Runs two password flows end to end under Robolectric against the fake shop server held by the
 * rule: a forgotten password reset with an SMS code, and a password changed while logged in. Each
 * test logs in, fills the form's fields by id, clicks the save button and waits for the login
 * screen. It then checks the password the server now stores, that the local user record is gone
 * and that the saved session cookie reads back empty.
 */
package com.mirelor.cmyj.ui.activity.user.password;

import static com.mirelor.cmyj.ui.activity.user.login.LoginTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.user.forget.ForgetActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password reset by SMS; the password changed while logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * JUnit builds a new test instance for each test method, and with it a new rule, so each test
     * gets its own server.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void forgottenPasswordIsResetBySms() {
        TestSupport.login("13800000002", "12345678");
        // The reset screen is opened while logged in, and the checks at the end show that the
        // reset also logs the user out.
        ForgetPasswordCodeActivity forget = Robolectric.buildActivity(ForgetPasswordCodeActivity.class).setup().get();
        type(forget, R.id.userregister_code, "13800000002");
        forget.findViewById(R.id.userregister_btn_code).performClick();
        // The code is read only after the screen's send-success toast shows, so lastSms is asked
        // after the send has been answered.
        assertTrue(TestSupport.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        type(forget, R.id.sms_code, server.lastSms("13800000002"));
        type(forget, R.id.new_pwd, "newpass88");
        type(forget, R.id.new_pwd_2, "newpass88");
        forget.findViewById(R.id.save_tv).performClick();

        // After saving, the app has to go back to the login screen with a toast saying the
        // password was updated.
        awaitStarted(UserLoginActivity.class);
        assertEquals("密码已更新", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass88", server.store().userByPhone("13800000002").password);
        assertNull(UserManager.getInstance().select());
        // Reads back as empty, which is also cookie()'s default when the key is absent.
        assertEquals("", cookie());
    }

    @Test
    public void changedPasswordLogsOut() {
        TestSupport.login("13800000002", "12345678");
        // The cookie from before the change, used below to ask the server whether that exact
        // session still exists.
        String session = cookie();
        ForgetActivity change = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        type(change, R.id.old_pwd_tv, "12345678");
        type(change, R.id.new_pwd_tv, "newpass99");
        type(change, R.id.new_2_pwd_tv, "newpass99");
        // On this screen the button with the logout_tv id is the one that submits the change.
        change.findViewById(R.id.logout_tv).performClick();

        awaitStarted(UserLoginActivity.class);
        assertEquals("newpass99", server.store().userByPhone("13800000002").password);
        // A null result means the server dropped the old session as well as storing the new
        // password.
        assertNull(server.store().sessionUser(session));
        assertNull(UserManager.getInstance().select());
        assertEquals("", cookie());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String cookie() {
        // Reads HSC_COOKIE_ID from the app's preferences and falls back to an empty string, so a
        // cleared key and a missing key look the same.
        return SimplePreference.getPreference(RuntimeEnvironment.getApplication()).getString("HSC_COOKIE_ID", "");
    }
}
