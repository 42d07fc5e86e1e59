/*
 * Shared steps for the registration and linking tests, each acting as a user on a Robolectric
 * activity and waiting wherever the screen answers asynchronously. next takes the intent the
 * previous activity started and builds the expected class from it, so screens chain. The picker
 * helpers open a picker, wait until it holds data and confirm it. assertRefused takes a snapshot
 * of the server's call log around a click to show nothing was sent. Views are found by id, or for
 * buttons without ids by their shown text, through a depth-first search of the window.
 */
package com.mirelor.cmyj.ui.activity.user.registered;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.mirelor.cmyj.R;
import com.mirelor.cmyj.ShopServerRule;
import com.mirelor.cmyj.TestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What a user does on the registration forms: type, pick from the wheels, pick photos, go on to
 * the next screen.
 */
public final class RegistrationSteps {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Only static helpers, so the class is never instantiated.
     */
    private RegistrationSteps() {
    }

    /** The activity from starts next (waiting for it), of the expected class, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // The wait's result is not asserted here; the assertNotNull below reports the failure with
        // the screen's name.
        TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000);
        // Unlike peek, get removes the intent, so a later call does not see the same start again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent so its extras reach the new screen, and setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in as the login screen does; what that screen started next is not asked about here. */
    public static void loginAs(String phone) {
        TestSupport.login(phone, "12345678");
        // Clears the queue of started activities, so the screen the login started does not turn up
        // in a test's later checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Clicks the shown view with this text (the forms' buttons have no ids). */
    public static void click(Activity activity, String text) {
        // Searches the activity's own window only; the first shown TextView with exactly this text
        // wins, and buttons count because they are TextViews.
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view " + text, view);
        view.performClick();
    }

    /** The form started with the account its caller passes on (registerTelephone, password). */
    public static <T extends Activity> T startWithAccount(Class<T> type, String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("registerTelephone", phone).putExtra("password", password);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicking the button shows the form's own message and sends nothing to the server. */
    public static void assertRefused(ShopServerRule server, Activity activity, String button, String message) {
        // Finds the button by its shown text; the overload below takes a view id.
        assertRefused(server, message, () -> click(activity, button));
    }

    public static void assertRefused(ShopServerRule server, Activity activity, int button, String message) {
        assertRefused(server, message, () -> activity.findViewById(button).performClick());
    }

    private static void assertRefused(ShopServerRule server, String message, Runnable click) {
        // A copy of the call log, so later calls can be seen by comparing it with the live list.
        List<String> before = new ArrayList<>(server.store().calls);
        click.run();
        // A fixed 300 pause gives the screen time to toast or to send a request before both are
        // checked.
        TestSupport.idle(300);
        assertEquals(message, toast());
        assertEquals("sent to the server", before, server.store().calls);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the wheel picker behind the view, waits for its entries and takes the first. */
    public static void pickFirst(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // A one-element array lets the lambda hand the found dialog back out.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue("picker of " + activity.getResources().getResourceEntryName(id) + " not filled", TestSupport.idleUntil(() -> {
            // The picker is the fragment shown under the "BottomDialog" tag.
            dialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BottomDialog");
            if (dialog[0] == null || dialog[0].getView() == null) {
                return false;
            }
            List<WheelView> wheels = wheels(dialog[0].getView(), new ArrayList<>());
            for (WheelView wheel : wheels) {
                // A wheel with no entries means its data has not arrived yet; a dialog with no
                // wheels at all also keeps the wait going.
                if (entries(wheel) == 0) {
                    return false;
                }
            }
            return !wheels.isEmpty();
        }, 10000));
        // Confirming wheels that were never turned submits their starting entries.
        dialog[0].getView().findViewById(R.id.tv_finish).performClick();
        // Waits for the picker to close, without asserting, so the next picker is not mistaken for
        // this one.
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomDialog") == null, 2000);
    }

    /** Picks the business licence and the permit photos from the album; waits until both show. */
    public static void pickPhotos(Activity activity) {
        pickPhoto(activity, R.id.layout_business_license, "licence.png");
        pickPhoto(activity, R.id.layout_permit, "permit.png");
        // Both image views have to be visible, because each photo is handled on its own.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.iv_permit).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.iv_business_license).getVisibility() == View.VISIBLE, 10000));
    }

    /** Picks a photo from the album through the view's handler (permission, photo dialog, picker result). */
    private static void pickPhoto(Activity activity, int id, String name) {
        // Granted permissions and mounted storage let the view's handler go straight on to the
        // photo dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(id).performClick();
        // The latest dialog is the photo source dialog the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.selectpop_pick_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Cleared so that next() does not take the pick request for the next screen.
        shadowOf(activity).clearNextStartedActivities();
        // Hands the picker's result back with a file Uri, as an album app would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(name))));
    }

    /** The shop list sheet (ItemCloudShopListDialogFragment) once it shows. */
    public static View shopSheet(FragmentActivity activity) {
        ItemCloudShopListDialogFragment[] sheet = new ItemCloudShopListDialogFragment[1];
        assertTrue(TestSupport.idleUntil(() -> {
            // The sheet is found by its fragment tag, d_cloud_shops, once its view exists.
            sheet[0] = (ItemCloudShopListDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("d_cloud_shops");
            return sheet[0] != null && sheet[0].getView() != null;
        }, 10000));
        return sheet[0].getView();
    }

    /** The list laid out, so that its rows exist. */
    public static RecyclerView layout(RecyclerView list) {
        // An exact 1080 by 4000 size, tall enough that every row of these short lists is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A small image file, as the album would hold it. */
    public static File image(String name) {
        // The file sits in the app's cache dir and is rewritten on every call, with the same bytes
        // whatever the name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        } catch (IOException e) {
            // Wraps the checked IOException, so callers and lambdas need no throws clause.
            throw new IllegalStateException(e);
        }
        return file;
    }

    public static String toast() {
        // Returns the latest toast's text, which may be left over from an earlier action.
        return ShadowToast.getTextOfLatestToast();
    }

    private static View withText(View view, String text) {
        // isShown also needs every ancestor visible, so hidden views with the same text are passed
        // over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<WheelView> wheels(View view, List<WheelView> found) {
        // WheelViews are collected without searching inside them; other view groups are searched
        // in child order.
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static int entries(WheelView wheel) {
        try {
            // The entry count is read by reflection from the library's private mEntries list; a
            // missing field becomes an IllegalStateException.
            Field field = WheelView.class.getDeclaredField("mEntries");
            field.setAccessible(true);
            return ((List<?>) field.get(wheel)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
