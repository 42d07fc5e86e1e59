package net.ralroren.base.framwork.permission;

import java.util.List;

/**
 * Answer of PermissionUtil.requestPermissions.
 */
public interface PermissionListener {

    /**
     * Every permission asked for is granted.
     */
    void onGranted();

    /**
     * The permissions the user (or the system) refused.
     */
    void onDenied(List<String> deniedPermissions);

    /**
     * Of the refused ones, those the app may still ask for again with an explanation; called
     * before onDenied.
     */
    void onShouldShowRationale(List<String> shouldShowRationalePermissions);
}
