/*
 * Checks what logging out from SettingActivity clears, both on the server and on the device. It
 * also checks that the hidden long-press environment switch points BaseApi at the release hosts
 * and logs out. Each test logs in through TestSupport first. The switch test puts BaseApi's static
 * URLs and MvpBaseModel.isDebug back right after reading them, since leaving them set would send
 * later requests and later tests to the release hosts.
 */
package com.mirelor.cmyj.ui.activity.user.setting;

import static com.mirelor.cmyj.ui.activity.user.login.LoginTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.base.BaseApi;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.framwork.mvpbase.model.impl.MvpBaseModel;
import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from the settings and the hidden switch of the server environment.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void logoutEndsTheSessionAndForgetsTheUser() {
        TestSupport.login("13800000001", "12345678");
        SimplePreference preference = SimplePreference.getPreference(RuntimeEnvironment.getApplication());
        // The session id is read before logout so the server can be asked afterwards whether it
        // still knows it.
        String session = preference.getString("HSC_COOKIE_ID", "");
        // A nonzero cart badge count is seeded so that the 0 read at the end shows logout reset
        // it.
        preference.saveInt("cart_tip", 4);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout_tv).performClick();

        // Logout ends on the login screen; the checks below run only once that start is seen.
        awaitStarted(UserLoginActivity.class);
        assertNull(server.store().sessionUser(session));
        assertNull(UserManager.getInstance().select());
        // The cookie id is reset to an empty string, not removed, since a removed key would return
        // the null default here.
        assertEquals("", preference.getString("HSC_COOKIE_ID", null));
        // Likewise 0 is expected, not the -1 default of a removed key.
        assertEquals(0, preference.getInt("cart_tip", -1));
    }

    @Test
    public void hiddenSwitchChangesTheServerHost() {
        TestSupport.login("13800000001", "12345678");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.update_data_linear).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The debug flag is saved before the switch so it can be restored below.
        boolean debug = MvpBaseModel.isDebug;
        // "正式环境"
        dialog.findViewById(R.id.left_btn).performClick();
        // The URLs the switch set are captured before the lines below overwrite them.
        String baseUrl = BaseApi.BASE_URL;
        String shareUrl = BaseApi.SHARE_URL;
        // back to the stand-in server before anything else is sent
        BaseApi.BASE_URL = server.url();
        BaseApi.SHARE_URL = server.url() + "test_app/";
        BaseApi.FIND_URL = server.url() + "test_app/cloud/reg/";
        BaseApi.FIND_DATA_URL = server.url() + "findapi/";
        MvpBaseModel.isDebug = debug;
        // The switch set both URLs to their release values.
        assertEquals(BaseApi.BASE_URL_RELEASE, baseUrl);
        assertEquals(BaseApi.SHARE_URL_RELEASE, shareUrl);

        // the switch logs out first
        awaitStarted(UserLoginActivity.class);
        assertNull(UserManager.getInstance().select());
    }
}
