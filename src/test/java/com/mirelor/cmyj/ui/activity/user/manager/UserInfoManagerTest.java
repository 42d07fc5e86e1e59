/*
 * Tests the restaurant and cloud-shop info screen against the shop server. It covers editing a
 * restaurant's consignee, receive time and map location and submitting them, toggling a cloud
 * shop's invoice flag, and uploading an avatar from the gallery or the camera. The avatar tests
 * act as the gallery, camera and cropper by answering each started intent through receiveResult.
 * crop writes the cropped bytes to the output the app asked for, and assertUploaded compares those
 * bytes with what the server stored. Results from the map screen are handed back the same way.
 */
package com.mirelor.cmyj.ui.activity.user.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.baidu.BaiduMapActivity;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.fragment.my.MyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.utils.SimplePreference;

import okio.Okio;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.Store;

/**
 * The restaurant / cloud-shop info: view, edit with the receive time and the map's
 * location, save; the avatar upload, which refreshes the My tab.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void restaurantInfoIsEditedWithTimeAndLocationAndSaved() {
        Store.User user = server.store().userByPhone("13800000001");
        user.cityId = 2; // a city-mode city: restaurant info
        TestSupport.login("13800000001", "12345678");
        UserInfoManagerActivity info = Robolectric.buildActivity(UserInfoManagerActivity.class).setup().get();
        // The name is loaded from the server, so the test waits for it before checking the other
        // fields.
        assertTrue(TestSupport.idleUntil(() -> "老张家常菜".equals(text(info, R.id.name)), 10000));
        assertEquals("餐馆信息", text(info, R.id.base_title_text));
        assertEquals("06:00-09:00", text(info, R.id.time));
        // In view mode the submit button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.submit_tv).getVisibility());

        // The right-hand title text switches the screen to edit mode, relabels itself and enables
        // the fields.
        info.findViewById(R.id.base_title_right_text).performClick();
        TestSupport.idle(100);
        assertEquals("退出编辑", text(info, R.id.base_title_right_text));
        assertTrue(info.findViewById(R.id.shouhuoren).isEnabled());
        ((EditText) info.findViewById(R.id.shouhuoren)).setText("张四");

        // receive time: swipe the wheel two rows on
        info.findViewById(R.id.time).performClick();
        View wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelview);
        long now = SystemClock.uptimeMillis();
        // Two wheel rows of 40 dp each, converted to pixels with the screen density; moving the
        // finger up by that much from y 200 scrolls the wheel forward two rows.
        float rows = 2 * 40 * info.getResources().getDisplayMetrics().density;
        // The down, move and up events share the same down time, with event times 50 ms apart.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200 - rows, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200 - rows, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // Two rows on from 06:00-09:00 is 14:00-18:00, which the server stores below as
        // receiveTime 3.
        assertEquals("14:00-18:00", text(info, R.id.time));

        // location: the map screen's pick comes back
        info.findViewById(R.id.address).performClick();
        Intent mapIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(BaiduMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent).setup().get();
        assertTrue(TestSupport.idleUntil(() -> text(map, R.id.tv_location).startsWith("苏州市"), 10000));
        assertTrue(TestSupport.idleUntilSettled(10000)); // the city code of the fix
        ((EditText) map.findViewById(R.id.ed_address)).setText("苏州市工业园区金鸡湖大道1号");
        map.findViewById(R.id.tv_ok).performClick();
        // Results are not passed between separately built Robolectric activities, so the map's
        // result code and intent are handed to the info screen's onActivityResult by hand.
        shadowOf(info).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("苏州市工业园区金鸡湖大道1号", text(info, R.id.address));

        info.findViewById(R.id.submit_tv).performClick();
        // The screen finishes once the server accepts the submission.
        assertTrue(TestSupport.idleUntil(info::isFinishing, 10000));
        assertEquals("资料提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("张四", user.restaurant.consignee);
        assertEquals("苏州市工业园区金鸡湖大道1号", user.restaurant.address);
        assertEquals(3, user.restaurant.receiveTime);
        // The latitude comes from the map's location fix, not from the typed address.
        assertEquals(31.2990, user.restaurant.latitude, 1e-6);
    }

    @Test
    public void cloudShopInvoiceFlagIsShownAndSaved() {
        Store.User user = server.store().userByPhone("13800000001");
        TestSupport.login("13800000001", "12345678");
        UserInfoManagerActivity info = Robolectric.buildActivity(UserInfoManagerActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "老张家常菜".equals(text(info, R.id.name)), 10000));
        // Without the city change, this user is in cloud mode, so the screen shows the cloud-shop
        // title and the invoice row.
        assertEquals("云店信息", text(info, R.id.base_title_text));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_invoice).getVisibility());

        info.findViewById(R.id.base_title_right_text).performClick();
        TestSupport.idle(100);
        // The click toggles the box, and the store must end with invoicing on.
        info.findViewById(R.id.cb_invoice).performClick();
        info.findViewById(R.id.submit_tv).performClick();
        assertTrue(TestSupport.idleUntil(info::isFinishing, 10000));
        assertTrue(user.restaurant.invoiceEnabled);
    }

    @Test
    public void avatarUploadRefreshesTheMyTab() throws Exception {
        TestSupport.login("13800000001", "12345678");
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        // Waits until all pending work has settled so that the My tab has loaded its balance.
        assertTrue(TestSupport.idleUntilSettled(10000));
        TextView balance = myTab(main).getView().findViewById(R.id.tv_task_account);
        assertEquals("128.5", balance.getText().toString());
        // The store's balance is changed behind the app; seeing 99 at the end shows that the My
        // tab reloaded after the avatar upload.
        server.store().userByPhone("13800000001").balance = 99;

        // from the My tab's avatar; a cloud-mode user sees the cloud shop's info
        myTab(main).getView().findViewById(R.id.avatar_ima).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        UserInfoManagerActivity info = Robolectric.buildActivity(UserInfoManagerActivity.class, started).setup().get();
        assertEquals("云店信息", text(info, R.id.base_title_text));
        // In cloud mode the receive-time row is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.ll_receive_time).getVisibility());

        // External storage is reported as mounted before the avatar flow starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.head_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectpop_pick_photo).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery's answer is a content Uri, after which the app starts the cropper.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // The cropper is given head.png's bytes to write, and the same bytes must reach the
        // server.
        byte[] png = crop(info, Files.readAllBytes(new File(getClass().getResource("/shopserver/files/head.png").toURI()).toPath()));
        assertUploaded(png);
        assertTrue(TestSupport.idleUntil(() -> "99".equals(balance.getText().toString()), 10000));
    }

    @Test
    public void avatarTakenWithTheCameraIsUploaded() throws Exception {
        TestSupport.login("13800000001", "12345678");
        UserInfoManagerActivity info = Robolectric.buildActivity(UserInfoManagerActivity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        info.findViewById(R.id.head_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectpop_take_photo).performClick();
        // the camera app writes the photo to the Uri it is given
        Intent capture = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        byte[] photo = Files.readAllBytes(new File(getClass().getResource("/shopserver/files/head.png").toURI()).toPath());
        // The photo is written through the content resolver to the Uri in the capture intent, as a
        // camera app would.
        try (OutputStream out = info.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        // With null, crop reads the picture back from the crop request's data Uri.
        assertUploaded(crop(info, null));
    }

    /** The cropper reads the picture it is given (or takes png) and writes it where it was asked to. */
    private byte[] crop(UserInfoManagerActivity info, byte[] png) throws Exception {
        Intent crop = shadowOf(info).getNextStartedActivity();
        // With no bytes given, the picture is read from the crop intent's data Uri through Okio.
        if (png == null) {
            try (InputStream in = info.getContentResolver().openInputStream(crop.getData())) {
                png = Okio.buffer(Okio.source(in)).readByteArray();
            }
        }
        // The output Uri's path is used as a plain file path and written directly.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream fos = new FileOutputStream(out)) {
            fos.write(png);
        }
        // RESULT_OK with no data; the picture is left in the output file the app asked for.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        return png;
    }

    private void assertUploaded(byte[] png) {
        assertTrue(TestSupport.idleUntil(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Store.User user = server.store().userByPhone("13800000001");
        // The server keeps an upload under headIcon minus its "files/" prefix, and those bytes
        // must equal what the cropper wrote.
        assertArrayEquals(png, server.store().upload(user.headIcon.substring("files/".length())).bytes);
        // Locally, the user's head icon is the server URL joined to that same relative path.
        assertEquals(server.url() + user.headIcon, UserManager.getInstance().select().getHeadIcon());
    }

    private static MyFragment myTab(MainActivity main) {
        // Searches the support fragments for the My tab and throws AssertionError if it has not
        // been added.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("My tab not shown");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
