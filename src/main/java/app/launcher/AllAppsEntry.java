package app.launcher;

import android.content.ComponentName;
import android.content.Intent;

/**
 * An app of the all-apps drawer: its launcher activity, when it was installed, and whether it is
 * still installed or waiting for an install to finish.
 */
public class AllAppsEntry extends BadgeComponentItem {
    public ComponentName componentName;
    public Long installTime = 0L;
    /** Tells apps apart across the suggestion lists: the flattened launcher component. */
    public String dedupKey;
    private boolean pending;

    public AllAppsEntry() {
        itemType = 0;
    }

    public AllAppsEntry(ComponentName componentName, CharSequence title, long installTime) {
        super(title, makeLaunchIntent(componentName));
        itemType = 0;
        this.componentName = componentName;
        this.installTime = installTime;
        this.dedupKey = componentName == null ? null : componentName.flattenToString();
    }

    /** An app the resolver found for the given user; the cache gives it its title and icon. */
    public AllAppsEntry(android.content.Context context, org.renvetra.am.core.CraterApplicationInfo app,
                     ChangeSource user, EntryCache cache) {
        this(app.getComponentName(), app.getLabel(), app.getFirstInstallTime());
        this.user = user;
        this.selected = app.isMultiEntry();
        if (cache != null) {
            cache.updateEntry(this, app, false);
        }
    }

    /** The launcher hides no app from its lists, so every entry is shown. */
    public boolean isHidden() {
        return false;
    }

    /** The key the app list holds this app under: its component and user. */
    public ComponentUserKey getKey() {
        return new ComponentUserKey(componentName, user);
    }

    public static Intent makeLaunchIntent(ComponentName componentName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /** True when the app's package is no longer on the device. */
    public boolean isUninstalled() {
        return packageName != null
                && !PackageCache.getInstance(LauncherApp.getContext()).isPackageInstalled(packageName);
    }

    /** True while an install of the app is awaited. */
    public boolean isPending() {
        return pending;
    }

    public void cancelPending() {
        pending = false;
    }

    /** A home-screen shortcut of this app. */
    public BadgeComponentItem makeShortcut() {
        BadgeComponentItem shortcut = new BadgeComponentItem(this);
        shortcut.itemType = 0;
        shortcut.id = -1;
        shortcut.container = -1;
        return shortcut;
    }
}
