/*
 * Drives SettingActivity's version check against the version record in the ShopServerRule store.
 * With the store's default version the screen marks the current version as latest, and a tap only
 * toasts. With a higher versionNumber, a tap shows a titled ProgressDialog and downloads the file.
 * It then starts an ACTION_VIEW intent with the package-archive type, which hands the file to the
 * installer. The last test first points fileUrl at a file that is not there and checks the dialog
 * closes with a failure toast. It then restores fileUrl to show that a second tap starts the
 * download again.
 */
package com.mirelor.cmyj.ui.activity.user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Version check in the settings: the latest version is said so; a newer one is downloaded
 * under a progress dialog and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void latestVersionIsSaid() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView version = setting.findViewById(R.id.version_linear);
        // The version text is set from the server's reply, so the test waits for the suffix before
        // comparing the whole line and the date under it.
        assertTrue(TestSupport.idleUntil(() -> version.getText().toString().endsWith("(已是最新版)"), 10000));
        assertEquals("系统版本 1.0.0(已是最新版)", version.getText().toString());
        assertEquals("2024-06-01", ((TextView) setting.findViewById(R.id.update_data_tv)).getText().toString());

        setting.findViewById(R.id.new_version_linear).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        // A version number above the installed 1.0.0 makes the check report an update.
        server.store().version.versionNumber = "1.1.0";
        server.store().version.comment = "新增提现到微信";
        // Write permission is granted up front, so no permission request stands between the tap
        // and the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waits for the version check started at setup to finish, so the tap below acts on the
        // known newer version.
        assertTrue(TestSupport.idleUntilSettled(10000));

        setting.findViewById(R.id.new_version_linear).performClick();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 10000));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("存在新版本", shadowOf(progress).getTitle().toString());

        // A one-element array lets the lambda keep the started intent for the assertions after the
        // wait.
        Intent[] install = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (install[0] = shadowOf(setting).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is saved as cmyj.apk, and a success toast follows the installer start.
        assertTrue(install[0].getDataString().endsWith("/cmyj.apk"));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadCanBeTriedAgain() {
        server.store().version.versionNumber = "1.1.0";
        server.store().version.fileUrl = "files/cmyj-1.1.0.apk";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(TestSupport.idleUntilSettled(10000));

        setting.findViewById(R.id.new_version_linear).performClick();
        assertTrue(TestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failure the progress dialog is no longer showing, so the screen can take
        // another tap.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the file is there now: a second tap downloads it again
        server.store().version.fileUrl = "files/cmyj.apk";
        setting.findViewById(R.id.new_version_linear).performClick();
        Intent[] install = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (install[0] = shadowOf(setting).getNextStartedActivity()) != null, 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getDataString().endsWith("/cmyj.apk"));
    }
}
