/*
 * Package broadcasts arrive through one receiver that init registers, and onPackageBroadcast
 * passes each one on to every handler from snapshotHandlers as added, removed, changed, available
 * or unavailable. Until init runs, no callbacks happen. Lookups go through packageCache, and
 * activities are started with the inherited context. The ChangeSource that callers pass is not
 * used, and every broadcast is reported with ChangeSource.getDefault(). The static home checks
 * query the platform package manager directly and need no instance.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The package service over the package manager: resolves and starts launchable activities and
 * reports package broadcasts to the registered listeners. Also tells which app is the default
 * home screen.
 */
public class DefaultPackageHelper extends BasePackageHelper {

    /**
     * One receiver instance serves both filters that init registers, so every package event ends
     * up in onPackageBroadcast.
     */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPackageBroadcast(intent);
        }
    };

    DefaultPackageHelper(PackageCache packageCache) {
        super(packageCache);
    }

    @Override
    protected void init() {
        // The package actions name their package in a package: URI, so this filter needs the data
        // scheme. Without it, these broadcasts would not match.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
        // The external-storage broadcasts have no data URI. They need their own filter without a
        // scheme, because a filter that declares a scheme would reject them.
        IntentFilter external = new IntentFilter();
        external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        context.registerReceiver(packageReceiver, external);
    }

    /**
     * An update (added with EXTRA_REPLACING) is reported as a change, and the removal that comes
     * before it is not reported.
     */
    private void onPackageBroadcast(Intent intent) {
        String action = intent.getAction();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        ChangeSource user = ChangeSource.getDefault();
        if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            // A missing or empty package list ends the call without notifying any handler.
            String[] packages = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (packages == null || packages.length == 0) {
                return;
            }
            boolean available = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action);
            for (BasePackageHelper.CallbackHandler handler : snapshotHandlers()) {
                if (available) {
                    handler.postAvailable(packages, user, replacing);
                } else {
                    handler.postUnavailable(packages, user, replacing);
                }
            }
            return;
        }
        // The package name is the scheme-specific part of the URI: "package:com.example.app" gives
        // "com.example.app". Missing data or an empty name drops the event.
        String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        for (BasePackageHelper.CallbackHandler handler : snapshotHandlers()) {
            if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                handler.postChanged(packageName, user);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // When replacing is set, this removal is the first half of an update. It is
                // skipped, and the ADDED broadcast that follows reports it as a change.
                if (!replacing) {
                    handler.postRemoved(packageName, user);
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                if (replacing) {
                    handler.postChanged(packageName, user);
                } else {
                    handler.postAdded(packageName, user);
                }
            }
        }
    }

    @Override
    public LaunchableInfo resolveIntent(Intent intent, ChangeSource userHandle) {
        // When no activity resolves, the result is null rather than a LaunchableInfo.
        ResolveInfo info = packageCache.resolveActivity(intent, 0);
        return info == null ? null : LaunchableInfo.create(info, context);
    }

    @Override
    public void startComponent(ComponentName component, ChangeSource userHandle) {
        startComponentWithBounds(component, userHandle, null, null);
    }

    @Override
    public void startComponentWithBounds(ComponentName component, ChangeSource userHandle, Rect sourceBounds, Bundle opts) {
        // MAIN plus CATEGORY_LAUNCHER with an explicit component starts the app the way its icon
        // would. NEW_TASK lets a non-activity context start it, and RESET_TASK_IF_NEEDED applies
        // the same task reset a launcher tap triggers.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        // A null bounds value, as startComponent passes, is accepted.
        intent.setSourceBounds(sourceBounds);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent, opts);
    }

    @Override
    public boolean isComponentEnabled(ComponentName component, ChangeSource userHandle) {
        try {
            // An unknown component throws NameNotFoundException and counts as disabled, and so
            // does a null info.
            ActivityInfo info = packageCache.getActivityInfo(component, 0);
            return info != null && info.isEnabled();
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public List<LaunchableInfo> getLaunchables(String packageName, ChangeSource userHandle) {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.setPackage(packageName);
        List<ResolveInfo> infos = packageCache.queryIntentActivities(main, 0);
        // A null query result gives an empty list, so callers never receive null.
        List<LaunchableInfo> result = new ArrayList<LaunchableInfo>(infos == null ? 0 : infos.size());
        if (infos != null) {
            for (ResolveInfo info : infos) {
                result.add(LaunchableInfo.create(info, context));
            }
        }
        return result;
    }

    @Override
    public boolean isPackageInstalled(String packageName, ChangeSource userHandle) {
        return packageCache.isPackageInstalled(packageName);
    }

    /**
     * The package of the default home screen; null when none is chosen (the chooser would
     * open).
     */
    public static String getDefaultPackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        try {
            ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            // With no default chosen, resolution returns the system chooser from package
            // "android". That case is mapped to null, the same as a missing result.
            if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
                return null;
            }
            return info.activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isDefaultLauncher(Context context) {
        // Comparing in this order means a null default package gives false rather than throwing.
        return context.getPackageName().equals(getDefaultPackage(context));
    }

    public static boolean isSelfDefault(Context context) {
        return isDefaultLauncher(context);
    }
}
