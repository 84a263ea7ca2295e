/*
 * Checks one permission for the calling process or for the app itself, and reports any exception
 * from the check as not granted.
 */
package com.gardevio.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public final class PermissionUtil {
    private PermissionUtil() {
    }

    public static boolean hasPermission(String permission, Context context) {
        try {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }
}
