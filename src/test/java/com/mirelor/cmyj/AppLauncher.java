/*
 * Drives the whole app once inside Robolectric, from the launch intent to the screen opened after
 * the welcome flow, against a shop server that it starts itself when no address is given. launch()
 * does every step in order, and each step leans on the last. It points the static BaseApi
 * addresses at the server, builds each activity from the intent the previous one started, and
 * pumps the main looper in real time between steps with idle() so network answers can arrive.
 * printTexts() and print() then walk the visible view tree, and writePng() renders the final decor
 * view.
 */
package com.mirelor.cmyj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.cmyj.base.BaseApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * Runs the app in its host: mvn -B -ntp test -Dtest=AppLauncher [-Dshop.url=http://127.0.0.1:8090/]
 * Starts the stand-in server in-process unless shop.url is given, starts the launcher activity as the launcher
 * intent does, agrees to the privacy dialog, goes through the guide pages to MainActivity, prints the visible
 * texts and writes target/app-launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // An unset or empty shop.url starts a local server on port 0, which takes any free port.
        // With a given URL, server stays null, so the finally block never stops a server this test
        // did not start.
        String url = System.getProperty("shop.url");
        ShopServer server = null;
        if (url == null || url.isEmpty()) {
            server = new ShopServer();
            url = server.start(0);
        }
        System.out.println("shop server: " + url);
        BaseApi.BASE_URL = url;
        BaseApi.SHARE_URL = url + "test_app/";
        BaseApi.FIND_URL = url + "test_app/cloud/reg/";
        BaseApi.FIND_DATA_URL = url + "findapi/";
        BaseApi.BURIED_POINT_URL = url + "bi/trackingcode";
        try {
            // the launcher's intent
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // asSubclass throws ClassCastException if the intent's component is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
            idle(500);

            // privacy dialog: 同意
            Dialog privacy = ShadowDialog.getLatestDialog();
            // The dialog is clicked only when one is showing; with no dialog, the flow goes
            // straight on to the pager.
            if (privacy != null && privacy.isShowing()) {
                printTexts("privacy dialog", privacy.getWindow().getDecorView());
                privacy.findViewById(R.id.tv_yes).performClick();
                idle(500);
            }
            // guide pages: swipe to the last one and tap it
            ViewPager pager = welcome.findViewById(R.id.welcome_pager_view);
            // The pager is stepped through pages 1 to count-1 without animation, with a short idle
            // for each so pages get created. The last child with a click listener is then chosen,
            // and the last child is the fallback when none has one.
            if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                    pager.setCurrentItem(i, false);
                    idle(100);
                }
                View page = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.frwelcome_img);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View child = pager.getChildAt(i).findViewById(R.id.frwelcome_img);
                    if (child.hasOnClickListeners()) {
                        page = child;
                    }
                }
                page.performClick();
            } else {
                // splash: 2 s
                idle(2500);
            }
            // Started intents without a component are skipped until one names an activity. If none
            // is left, next is null and the lookup below throws.
            Intent next = shadowOf(welcome).getNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                // the runtime permission request
                next = shadowOf(welcome).getNextStartedActivity();
            }
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(nextClass, next).setup().get();
            // Five real seconds let the main screen's network calls answer before its texts are
            // read.
            idle(5000);

            printTexts(main.getClass().getSimpleName(), main.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Another dialog is printed only when it is a different one from the privacy dialog
            // and is showing.
            if (dialog != null && dialog != privacy && dialog.isShowing()) {
                printTexts("dialog", dialog.getWindow().getDecorView());
            }
            // The path is relative to the working directory, which is the project root under
            // Maven.
            File png = new File("target/app-launch.png");
            writePng(main.getWindow().getDecorView(), png);
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** Runs the main looper for about ms milliseconds of real time (network answers arrive meanwhile). */
    private static void idle(long ms) throws InterruptedException {
        // Each pass advances the looper clock by 20 ms and also sleeps 10 ms of real time. Looper
        // time therefore runs ahead of real time: idle(500) makes at most about 50 passes, which
        // is up to about 1000 ms of looper time.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private static void printTexts(String title, View root) {
        System.out.println("---- " + title);
        print(root);
    }

    private static void print(View view) {
        // isShown() also checks ancestors, so a hidden subtree is skipped whole. Texts print
        // depth-first, trimmed, and blank ones are left out.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View decor, File file) throws Exception {
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
