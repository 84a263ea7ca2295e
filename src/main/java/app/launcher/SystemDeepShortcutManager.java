/*
 * Wraps LauncherApps shortcut queries, launching, icon lookup and pinning behind the
 * DeepShortcutManager interface. Every query goes through query, which builds a ShortcutQuery,
 * turns platform denials into an empty list and wraps each ShortcutInfo in a ShortcutInfoWrapper.
 * Pinning reads the package's currently pinned ids with a pinned-only query, edits that list and
 * writes it back whole.
 */
package app.launcher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * App shortcuts through LauncherApps (API 25). The platform answers only the default launcher;
 * otherwise every query comes back empty.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class SystemDeepShortcutManager extends DeepShortcutManager {
    /**
     * Dynamic, manifest and pinned shortcuts together, so a lookup sees every kind a package
     * publishes.
     */
    private static final int FLAG_GET_ALL = LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC
            | LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST | LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED;

    private final LauncherApps launcherApps;

    public SystemDeepShortcutManager(Context context) {
        launcherApps = (LauncherApps) context.getApplicationContext().getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    @Override
    public boolean isSupported() {
        try {
            // Either exception is treated as no support.
            return launcherApps.hasShortcutHostPermission();
        } catch (SecurityException | IllegalStateException e) {
            return false;
        }
    }

    @Override
    public boolean hasPinSupport() {
        return true;
    }

    @Override
    public List<ShortcutItem> getAllShortcuts(UserHandle user) {
        return query(FLAG_GET_ALL, null, null, null, user);
    }

    @Override
    public List<ShortcutItem> getShortcutsForActivity(ComponentName activity, List<String> shortcutIds, UserHandle user) {
        // The activity and ids narrow the lookup only together with a package, so the activity's
        // own package is passed.
        return query(FLAG_GET_ALL, activity.getPackageName(), activity, shortcutIds, user);
    }

    @Override
    public List<ShortcutItem> getShortcutsForPackage(String packageName, UserHandle user) {
        return query(FLAG_GET_ALL, packageName, null, null, user);
    }

    @Override
    public void startShortcut(String packageName, String id, Rect sourceBounds, Bundle startActivityOptions, UserHandle user) {
        try {
            // A denied or failed launch is swallowed, so the caller gets no sign that nothing
            // started.
            launcherApps.startShortcut(packageName, id, sourceBounds, startActivityOptions, user);
        } catch (SecurityException | IllegalStateException e) {
        }
    }

    @Override
    public Drawable getShortcutIcon(ShortcutItem shortcutInfo, int density) {
        // Only items built by query carry a ShortcutInfo the platform can draw; any other item
        // gives null.
        if (!(shortcutInfo instanceof ShortcutInfoWrapper)) {
            return null;
        }
        try {
            return launcherApps.getShortcutIconDrawable(((ShortcutInfoWrapper) shortcutInfo).getShortcutInfo(), density);
        } catch (SecurityException | IllegalStateException e) {
            return null;
        }
    }

    @Override
    public void pinShortcut(ShortcutKey key) {
        // pinShortcuts replaces the package's whole pinned set, so the new id joins the current
        // ones: pinned [a, b] plus c writes [a, b, c]. An id that is already pinned causes no
        // write.
        List<String> ids = getPinnedIds(key);
        if (!ids.contains(key.getClassName())) {
            ids.add(key.getClassName());
            pin(key, ids);
        }
    }

    @Override
    public void unpinShortcut(ShortcutKey key) {
        List<String> ids = getPinnedIds(key);
        // Unpinning b from [a, b] writes [a]; an id that is not pinned causes no write.
        if (ids.remove(key.getClassName())) {
            pin(key, ids);
        }
    }

    private List<String> getPinnedIds(ShortcutKey key) {
        List<String> ids = new ArrayList<>();
        for (ShortcutItem item : query(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED,
                key.component.getPackageName(), null, null, key.userHandle)) {
            ids.add(item.getId());
        }
        return ids;
    }

    private void pin(ShortcutKey key, List<String> ids) {
        try {
            launcherApps.pinShortcuts(key.component.getPackageName(), ids, key.userHandle);
        } catch (SecurityException | IllegalStateException e) {
        }
    }

    private List<ShortcutItem> query(int flags, String packageName, ComponentName activity,
                                     List<String> shortcutIds, UserHandle user) {
        LauncherApps.ShortcutQuery q = new LauncherApps.ShortcutQuery();
        q.setQueryFlags(flags);
        // The platform rejects activity or id filters without a package, so they are set only
        // alongside one; a null package queries every app of the user.
        if (packageName != null) {
            q.setPackage(packageName);
            q.setActivity(activity);
            q.setShortcutIds(shortcutIds);
        }
        List<ShortcutInfo> found;
        try {
            found = launcherApps.getShortcuts(q, user);
        } catch (SecurityException | IllegalStateException e) {
            return Collections.emptyList();
        }
        // A null result is treated like no shortcuts.
        if (found == null) {
            return Collections.emptyList();
        }
        List<ShortcutItem> result = new ArrayList<>(found.size());
        for (ShortcutInfo info : found) {
            result.add(new ShortcutInfoWrapper().setShortcutInfo(info));
        }
        return result;
    }
}
