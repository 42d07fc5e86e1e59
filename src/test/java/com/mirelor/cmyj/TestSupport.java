package com.mirelor.cmyj;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.mirelor.cmyj.model.cart.CardUtils;
import com.mirelor.cmyj.ui.activity.main.MainActivity;
import com.mirelor.cmyj.ui.activity.shopping.miao.MiaoActivity;
import com.mirelor.cmyj.ui.activity.user.login.UserLoginActivity;
import com.mirelor.cmyj.ui.activity.user.registeredDetail.RegisteredDetailActivity;
import com.mirelor.cmyj.utils.LocationHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.ralroren.base.db.manager.UserManager;
import net.ralroren.base.network.OkHttpClientBuilderCreate;
import net.ralroren.base.utils.rxutils.RxBus;
import net.ralroren.base.wight.wait.WaitUtil;
import net.ralroren.bus.db.User;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test steps: run the main looper in real time (RxAndroid answers arrive there), reset the
 * statics that outlive a test's application, and log in as a user does.
 */
public final class TestSupport {

    /** Looper time of one step. */
    private static final long STEP_MS = 10;

    private TestSupport() {
    }

    /** Runs the main looper for about ms of real time, and its clock on by ms at least however slow the steps. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        for (long looperMs = 0; looperMs < ms || System.currentTimeMillis() < end; looperMs += STEP_MS) {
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

    /**
     * Runs the main looper until the app has nothing more coming: no call of its OkHttp client in
     * flight and the looper quiet, for 100 ms and 10 steps in a row (false after timeoutMs).
     */
    public static boolean idleUntilSettled(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        long quietSince = 0;
        int quietSteps = 0;
        while (System.currentTimeMillis() < end) {
            step();
            long now = System.currentTimeMillis();
            if (callsInFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSteps = 0;
            } else if (quietSteps++ == 0) {
                quietSince = now;
            } else if (quietSteps >= 10 && now - quietSince >= 100) {
                return true;
            }
        }
        return false;
    }

    /** Calls running or queued on the dispatcher that all the app's Retrofit clients share. */
    private static int callsInFlight() {
        OkHttpClient.Builder builder = OkHttpClientBuilderCreate.getBuilder();
        if (builder == null) {
            return 0;
        }
        try {
            Field field = OkHttpClient.Builder.class.getDeclaredField("dispatcher");
            field.setAccessible(true);
            Dispatcher dispatcher = (Dispatcher) field.get(builder);
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** UserManager keeps its DAO statically, while each test's application opens a new database. */
    public static void resetUserManager() {
        setStatic(UserManager.class, "userManager", null);
    }

    /**
     * Statics outlive the application, which is new in each test: put back what a freshly started
     * app process has, so that no test depends on the tests run before it.
     */
    public static void resetStatics() {
        resetUserManager();
        // the app's singletons and caches
        setStatic(RxBus.class, "rxBus", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(LocationHelper.class, "instance", null);
        setStatic(OkHttpClientBuilderCreate.class, "builder", null);
        setStatic(WaitUtil.class, "sDialog", null);
        setStatic(PushAgent.class, "sInstance", null);
        CardUtils.setCardBean(null);
        MiaoActivity.timeCount = 0;
        RegisteredDetailActivity.statusBus = null;
        MainActivity.updateLater = false;
        // the libraries': refresh header/footer creators (set by MyApplication.init), the file
        // provider's roots (per application's folders), Glide, Alipay's 3 s repeat guard, WeChat's
        // pay entry class
        setStatic(SmartRefreshLayout.class, "sHeaderCreator", null);
        setStatic(SmartRefreshLayout.class, "sFooterCreator", null);
        setStatic(SmartRefreshLayout.class, "sRefreshInitializer", null);
        Map<?, ?> fileProviderRoots = (Map<?, ?>) getStatic(FileProvider.class, "sCache");
        synchronized (fileProviderRoots) {
            fileProviderRoots.clear();
        }
        Glide.tearDown();
        setStatic(forName("com.alipay.sdk.m.u.b"), "b", 0L);
        setStatic(forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10"), "wxappPayEntryClassname", null);
    }

    private static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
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
