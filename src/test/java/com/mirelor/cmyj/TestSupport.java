package com.mirelor.cmyj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.bus.db.User;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test steps: run the main looper in real time (RxAndroid answers arrive there), forget the
 * statically kept DAO between tests, and log in as a user does.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper for about ms of real time. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the main looper until the condition holds (false after timeoutMs). */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** UserManager keeps its DAO statically, while each test's application opens a new database. */
    public static void resetUserManager() {
        try {
            Field field = UserManager.class.getDeclaredField("userManager");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in on the login screen with phone and password; returns the stored user (the session cookie is kept). */
    public static User login(String phone, String password) {
        ActivityController<UserLoginActivity> controller =
                Robolectric.buildActivity(UserLoginActivity.class, new Intent()).setup();
        UserLoginActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.name)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_checkbox)).setChecked(true);
        activity.findViewById(R.id.login_tv).performClick();
        if (!idleUntil(() -> UserManager.getInstance().select() != null, 10000)) {
            throw new AssertionError("login of " + phone + " failed");
        }
        controller.pause().stop().destroy();
        return UserManager.getInstance().select();
    }
}
