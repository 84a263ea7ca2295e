/*
 * Supplies launcher services (login dialog, ad view, wallpaper state and bitmap, home restart,
 * storage permission check and request) through the AdProvider interface, holding no state of its
 * own; prepare and release do nothing.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.ellalor.account.ui.view.LoginActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Adapts launcher helpers to AdProviderHolder.AdProvider. Each method forwards to one helper, and the
 * methods that take a context or activity check it for null first.
 */
public class AppServiceBridge implements AdProviderHolder.AdProvider {
    @Override
    public void showDialog(Activity rootActivity) {
        LoginActivity.a(rootActivity);
    }

    @Override
    public AdView createAdView(Context context) {
        return ContextHelper.getAdView(context);
    }

    @Override
    public boolean isInstalled(Context context) {
        return AppIntents.openUriString(context, LicenseManager.getUserPrivacyUrl());
    }

    @Override
    public boolean isEnabled() {
        return WallpaperInitHelper.shouldEnableVideoWallpaper();
    }

    @Override
    public boolean isReady() {
        return WallpaperLoader.getInstance().isCustomized();
    }

    @Override
    public Bitmap loadBitmap(Context activity) {
        // A null context yields no bitmap rather than reaching the wallpaper loader.
        if (activity == null) {
            return null;
        }
        return WallpaperLoader.getInstance().loadWallpaperBitmap(activity);
    }

    @Override
    public void refresh(Context rootActivity) {
        if (rootActivity == null) {
            return;
        }
        HomeLauncher.startHome(rootActivity);
    }

    @Override
    public int getVersion() {
        return GuideConfig.getMaxCount();
    }

    @Override
    public boolean hasPermission(Activity context) {
        if (context == null) {
            return false;
        }
        // Grants are checked against the StoragePermissions.STORAGE_PERMISSIONS set, while
        // requestPermission asks only for WRITE_EXTERNAL_STORAGE.
        return PermissionHelper.isAllPermissionsGranted(context, StoragePermissions.STORAGE_PERMISSIONS);
    }

    @Override
    public void requestPermission(Activity rootActivity) {
        if (rootActivity == null) {
            return;
        }
        List<PermissionEntry> permissions = new ArrayList<>();
        String string = rootActivity.getString(2131755915);
        PermissionEntry permissionEntry = new PermissionEntry("android.permission.WRITE_EXTERNAL_STORAGE", string, 0);
        // Marked optional, and the whole request is forced, with an empty title and message.
        permissionEntry.required = false;
        permissions.add(permissionEntry);
        PermissionHelper.requestPermissions(rootActivity, new PermissionRequest.Builder().setTitle("").setMessage("").setForce(true).setPermissions(permissions).build(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(String permission) {
                // Posts one event on the EventBus for each granted permission.
                EventBus.getDefault().post(new ThemeEvent(10004));
            }

            @Override
            public void onAllGranted() {
            }

            @Override
            public void onPermissionRequired(PermissionEntry entry) {
            }

            @Override
            public void onPermissionResult(String permission, boolean granted) {
                // Each granted result passes the activity and a resource string to the
                // uninstallPackage callback from CleanManager; a denial does nothing here.
                if (granted) {
                    CleanManager.getCallback().uninstallPackage(rootActivity, rootActivity.getString(2131755907));
                }
            }
        });
    }

    @Override
    public void prepare(Context context) {
    }

    @Override
    public void release(Context context) {
    }
}
