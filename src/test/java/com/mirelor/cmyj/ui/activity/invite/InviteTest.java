/*
 * Checks the invite screen for a user whose city is set to 2: the share text it loads, the QR code
 * it draws, and sharing. The QR bitmap is read back from the ImageView and decoded with ZXing to
 * compare against the expected share URL. Sharing is tried with WeChat absent, then with its
 * package installed in the shadow package manager, and the share is read from the log tag
 * "ShareAction".
 */
package com.mirelor.cmyj.ui.activity.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Invite friends: the city's share text, the QR code of the user's share link, sharing to
 * WeChat once it is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void showsShareTextAndQrCodeAndSharesToWeChat() throws Exception {
        // The city is changed before login, so the share text loaded is the one for city 2.
        server.store().userByPhone("13800000002").cityId = 2;
        TestSupport.login("13800000002", "12345678");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();

        TextView desc = invite.findViewById(R.id.text_tv);
        assertTrue(TestSupport.idleUntil(() -> "每邀请一位好友首单，奖励10元优惠券".equals(desc.getText().toString()), 10000));

        // The expected link is built from the test server's base URL, with shareId 10002.
        String shareUrl = server.url() + "cmyj/?shareId=10002";
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.ima_linear)).getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, which RGBLuminanceSource takes as its
        // input.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // decode throws when it finds no QR code, and the test declares throws Exception, so an
        // unreadable bitmap fails the test.
        assertEquals(shareUrl, new QRCodeReader().decode(image).getText());

        invite.findViewById(R.id.weixin).performClick();
        assertEquals("微信没有安装", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")};
        // Registering the package with a name and a signature makes the same click see WeChat as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        invite.findViewById(R.id.weixin).performClick();
        // Only the first entry under this tag is read, which is the share made by this click.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.startsWith("share to WEIXIN: 扫码注册，首单立减10元 UMWeb(" + shareUrl + ", 无锡餐馆采购好帮手, "));
    }
}
