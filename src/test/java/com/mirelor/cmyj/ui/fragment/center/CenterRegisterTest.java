/*
 * Opens MainActivity as a guest with consent saved, switches to the centre tab and taps its three
 * intro images in turn, checking each starts RegisterTypeValueIntroActivity with a "type" extra of
 * 1, 2 and 3 in image order. The last intent, type 3, then builds the intro page, whose login card
 * is visible to a guest and, when tapped, starts UserLoginActivity and finishes the page.
 */
package com.mirelor.cmyj.ui.fragment.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registered.RegisterTypeValueIntroActivity;

import net.ralroren.base.utils.SimplePreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The centre tab's intro images, and the intro page's login card for a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterRegisterTest {

    @Rule
    public ShopServerRule server = new ShopServerRule();

    @Test
    public void introImagesOpenTheirTypeAndGuestLoginCardOpensLogin() {
        SimplePreference.getPreference(RuntimeEnvironment.getApplication()).saveBoolean("splash_dialog", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.center).performClick();
        TestSupport.idle(300);
        // Clearing the queue drops intents from setup and the tab switch, so each read below
        // returns the image click's own intent.
        shadowOf(main).clearNextStartedActivities();

        int[] images = {R.id.iv_to_yd, R.id.iv_to_gys, R.id.iv_to_jxs};
        Intent intro = null;
        for (int i = 0; i < images.length; i++) {
            main.findViewById(images[i]).performClick();
            intro = shadowOf(main).getNextStartedActivity();
            assertEquals(RegisterTypeValueIntroActivity.class.getName(), intro.getComponent().getClassName());
            // Array index i maps to type i + 1; the third image, at index 2, must give type 3.
            assertEquals(i + 1, intro.getIntExtra("type", 0));
        }

        RegisterTypeValueIntroActivity page = Robolectric.buildActivity(RegisterTypeValueIntroActivity.class, intro).setup().get();
        View loginCard = page.findViewById(R.id.layout_login);
        assertEquals(View.VISIBLE, loginCard.getVisibility());
        loginCard.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
