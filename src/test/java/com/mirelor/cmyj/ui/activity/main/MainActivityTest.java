/*
 * Covers two behaviours of MainActivity: the update check, and opening screens from outside the
 * app. The update test raises the server's version, waits for UpdateFragmentDialog under the
 * "adsDialog" tag, then follows its button to the install intent and the server's log of calls.
 * The jump tests start MainActivity with a deep link or a push action, and WXEntryActivity with a
 * WeChat message bundle, then use LoginTest's awaitStarted to get the intent of the screen each
 * one opens. The last test drives WXEntryActivity's lifecycle by hand to return from the opened
 * screen.
 */
package com.mirelor.cmyj.ui.activity.main;

import static com.mirelor.cmyj.ui.activity.user.login.LoginTest.awaitStarted;
import static com.mirelor.cmyj.ui.activity.user.login.LoginTest.fromWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.detail.ProductionDetailActivity;
import com.mirelor.cmyj.ui.activity.shopping.sell.SellWellActivity;
import com.mirelor.cmyj.ui.activity.shopping.zhuan.ZhuanActivity;
import com.mirelor.cmyj.ui.fragment.dlg.UpdateFragmentDialog;
import com.mirelor.cmyj.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import net.ralroren.base.utils.SimplePreference;
import net.ralroren.base.utils.json.GsonUtil;
import net.ralroren.bus.db.PushMessageEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * MainActivity's update check and the jumps from outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new rule is made for each test method; the update test edits its store's version before
     * MainActivity is built.
     */
    @Rule
    public ShopServerRule server = new ShopServerRule();

    /**
     * Runs before each test, so the "splash_dialog" flag is already saved when any MainActivity
     * reads its preferences.
     */
    @Before
    public void privacyAgreed() {
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
    }

    @Test
    public void newerServerVersionOffersTheUpdateAndDownloadsIt() {
        // The version and comment shown in the dialog come from these store fields.
        server.store().version.versionNumber = "1.2.0";
        server.store().version.comment = "修复购物车数量";
        // Granted before the activity starts, so any storage permission check made by the download
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // One-element arrays let the lambdas store what they find, since a lambda can only capture
        // effectively final locals.
        View[] dialog = new View[1];
        assertTrue(TestSupport.idleUntil(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("adsDialog");
            // The fragment is only used once its view exists, so the view lookups below cannot be
            // null.
            return shown instanceof UpdateFragmentDialog && (dialog[0] = shown.getView()) != null;
        }, 10000));
        // The dialog puts a "V" before the server's version number.
        assertEquals("发现新版本 V1.2.0", ((TextView) dialog[0].findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复购物车数量", ((TextView) dialog[0].findViewById(R.id.tv_comment)).getText().toString());
        // Clears intents started before the click, so the next started activity read below comes
        // from the download.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        dialog[0].findViewById(R.id.tv_ok).performClick();
        Intent[] install = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent opens an APK whose location ends with the file name the server gave.
        assertTrue(install[0].getDataString().endsWith("/cmyj.apk"));
        // fetched from the address the server gave
        assertTrue(server.store().calls.contains("GET /files/cmyj.apk"));
    }

    @Test
    public void deepLinkPushAndWeChatMessageOpenTheirTargets() {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("cmyj://jump?type=4&id=21"))).setup();
        // The deep link's type 4 and id 21 reach ZhuanActivity as String extras.
        Intent zone = awaitStarted(ZhuanActivity.class);
        assertEquals("21", zone.getStringExtra("id"));
        assertEquals("4", zone.getStringExtra("type"));

        Intent push = new Intent("com.bumu.arya.action.push")
                .putExtra("push.value", GsonUtil.jsonToBean("{\"type\":5,\"url\":\"1001\"}", PushMessageEntity.class));
        Robolectric.buildActivity(MainActivity.class, push).setup();
        assertEquals("1001", awaitStarted(ProductionDetailActivity.class).getStringExtra("skuID"));

        ShowMessageFromWX.Req message = new ShowMessageFromWX.Req();
        message.message = new WXMediaMessage();
        message.message.messageExt = "{\"type\":7,\"id\":0,\"is_live\":false}";
        Bundle bundle = new Bundle();
        // The request is written into a Bundle in the format WeChat's SDK uses, and fromWeChat
        // wraps it into the intent WXEntryActivity receives.
        message.toBundle(bundle);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle)).setup();
        Intent sellWell = awaitStarted(SellWellActivity.class);
        assertNotNull(sellWell);
        // the list screens read the type as a String
        assertEquals("7", sellWell.getStringExtra("type"));
    }

    @Test
    public void backFromAWeChatMessageTargetOpensTheMainScreenAndCloses() {
        ShowMessageFromWX.Req message = new ShowMessageFromWX.Req();
        message.message = new WXMediaMessage();
        message.message.messageExt = "{\"type\":7,\"id\":0,\"is_live\":false}";
        Bundle bundle = new Bundle();
        message.toBundle(bundle);
        // The controller is kept so the test can drive the entry screen's lifecycle after the list
        // opens.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle)).setup();
        awaitStarted(SellWellActivity.class);

        // the user goes back from the list screen
        entry.pause().stop().restart().start().resume();
        awaitStarted(MainActivity.class);
        // After starting MainActivity the entry screen finishes itself.
        assertTrue(entry.get().isFinishing());
    }
}
