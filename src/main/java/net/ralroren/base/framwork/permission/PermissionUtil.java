/*
 * Requests Android runtime permissions for a FragmentActivity and reports through a
 * PermissionListener. requestPermissions keeps only the permissions not yet granted and answers at
 * once when none remain; otherwise it finds or adds a viewless PermissionFragment under a fixed
 * tag and passes the rest to it. The fragment holds the listener until the system delivers the
 * result, then splits out the denied names and calls the listener.
 */
package net.ralroren.base.framwork.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with a callback. The answer comes to a small fragment without a view that
 * this adds to the activity, so the activity needs no onRequestPermissionsResult of its own.
 */
public class PermissionUtil {

    /**
     * The fixed tag lets a later call reuse the fragment already in the activity instead of adding
     * a second one.
     */
    private static final String TAG = "net.ralroren.base.PermissionFragment";

    private final FragmentActivity mActivity;

    public PermissionUtil(FragmentActivity activity) {
        this.mActivity = activity;
    }

    /**
     * When all are granted already, listener.onGranted() runs at once; otherwise the system asks
     * the user for the missing ones and the listener hears the result.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        FragmentManager manager = mActivity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment at once, so request() below runs on a fragment that
            // is already added.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        // Only the missing permissions are requested, so one already granted never shows up in the
        // result lists.
        fragment.request(missing.toArray(new String[0]), listener);
    }

    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private PermissionListener mListener;
        private String[] mPermissions;

        public PermissionFragment() {
        }

        void request(String[] permissions, PermissionListener listener) {
            // A new request replaces any listener still waiting, so only the latest caller hears
            // the result.
            mListener = listener;
            mPermissions = permissions;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // The listener is taken and cleared first, so one result reaches it at most once.
            PermissionListener listener = mListener;
            mListener = null;
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            List<String> rationale = new ArrayList<>();
            // With an empty permissions array the stored names are used instead, and with no grant
            // results each of them counts as denied.
            if (permissions.length == 0 && mPermissions != null) {
                // the request was broken off: nothing was granted
                permissions = mPermissions;
            }
            for (int i = 0; i < permissions.length; i++) {
                // A missing grantResults entry counts as denied: for permissions [CAMERA,
                // RECORD_AUDIO] with results [GRANTED], RECORD_AUDIO is denied.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        rationale.add(permissions[i]);
                    }
                }
            }
            if (denied.isEmpty()) {
                listener.onGranted();
                return;
            }
            // The rationale list goes out first, then onDenied with every denied name, including
            // those also in the rationale list.
            if (!rationale.isEmpty()) {
                listener.onShouldShowRationale(rationale);
            }
            listener.onDenied(denied);
        }
    }
}
