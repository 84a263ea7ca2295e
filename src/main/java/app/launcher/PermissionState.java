/*
 * Stateless singleton that answers which call-show permissions are granted, reading the system
 * afresh on every query. hasAllPermissions combines the runtime call group, needed only from
 * Android M on, with notification-listener access and overlay permission, which are always
 * required.
 */
package app.launcher;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionState {
    public static final PermissionState INSTANCE = new PermissionState();

    private PermissionState() {
    }

    public final boolean hasAllPermissions(Context mContext) {
        // Before Android M, permissions are granted at install time, so the call group counts as
        // granted there.
        return (needsRuntimePermissions() ? hasCallPermissions(mContext) : true)
                && hasSystemPermissions(mContext);
    }

    public final boolean hasSystemPermissions(Context mContext) {
        return hasNotificationPermission(mContext) && hasOverlayPermission(mContext);
    }

    /**
     * Checks only CALL_PHONE and READ_CONTACTS; these two decide whether the runtime stage of the
     * permission flow runs.
     */
    public final boolean hasCallPermissions(Context mContext) {
        return hasCallPhonePermission(mContext) && hasContactsPermission(mContext);
    }

    public final boolean hasContactsPermission(Context mContext) {
        return ContextCompat.checkSelfPermission(mContext, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasCallPhonePermission(Context mContext) {
        return ContextCompat.checkSelfPermission(mContext, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasNotificationPermission(Context mContext) {
        // Here, notification permission means an enabled notification listener.
        return NotificationListenerUtils.isNotificationListenerEnabled(mContext);
    }

    public final boolean hasOverlayPermission(Context mContext) {
        return OverlayPermissionUtils.canDrawOverlays(mContext);
    }

    public final boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
