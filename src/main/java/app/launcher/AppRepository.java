/*
 * Caches the launcher-visible activities as AppInfo entries in one process-wide instance.
 * getAllApps loads the list on first use through refresh, and refresh rebuilds the whole list on
 * each call unless the config callable returns true.
 */
package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.ComponentName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The launchable apps that search looks through, read from the package manager; refresh reads
 * them again unless the config reports the repository stopped.
 */
public class AppRepository {
    private static AppRepository instance;
    private final Context context;
    private final List<AppInfo> apps = new ArrayList<AppInfo>();
    private Callable<Boolean> config;
    private boolean loaded;

    private AppRepository(Context context) {
        // Keeps the application context, so the singleton does not hold on to whichever activity
        // asked for it first.
        this.context = context.getApplicationContext();
    }

    public static synchronized AppRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AppRepository(context);
        }
        return instance;
    }

    public void setConfig(Callable<Boolean> config) {
        this.config = config;
    }

    private boolean isStopped() {
        try {
            // A missing config, any result other than true, or an exception all count as not
            // stopped.
            return config != null && Boolean.TRUE.equals(config.call());
        } catch (Exception e) {
            return false;
        }
    }

    public void refresh() {
        if (isStopped()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = context.getPackageManager();
        List<AppInfo> list = new ArrayList<AppInfo>();
        // One entry per launcher activity, so an app with two launcher activities appears twice.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            CharSequence label = info.loadLabel(pm);
            list.add(AppInfo.create(component, label == null ? "" : label.toString()));
        }
        // The list is built outside the lock and swapped in under it, so a reader that copies apps
        // sees either the old set or the new one.
        synchronized (apps) {
            apps.clear();
            apps.addAll(list);
            loaded = true;
        }
    }

    /**
     * A copy of the apps, read on first use.
     */
    public List<AppInfo> getAllApps() {
        // If the repository is stopped before the first load, refresh returns without setting
        // loaded, so this call returns an empty list and the next call tries to load again.
        if (!loaded) {
            refresh();
        }
        synchronized (apps) {
            return new ArrayList<AppInfo>(apps);
        }
    }
}
