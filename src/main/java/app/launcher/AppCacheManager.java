/*
 * Keeps each launcher entry's label, icon and launch counts in a map keyed by flattened component
 * name, loaded lazily from AppInfoStore by entries() and written back through the store whenever
 * rows are added, changed or removed. setLocale drops the map so the next read reloads it from the
 * store. In-memory changes run under the instance lock, while store writes and package-manager
 * lookups mostly run outside it. Package-level rows use a placeholder activity name, so they share
 * the component keyspace but are spared by syncWithInstalled. recordLaunch counts launches against
 * a weekday column.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import org.renvetra.am.core.CraterApplicationInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app cache: label, icon and launch numbers of each launcher entry, kept in app_info.db
 * (AppInfoStore) and in memory by flattened component name.
 */
public class AppCacheManager {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Sunday is 1 and gives "sun", Monday is 2 and
     * gives "mon", Saturday is 7 and gives "sat"; the chosen string is passed to the store as the
     * day of the launch.
     */
    private static final String[] WEEK_DAYS = {"sun", "mon", "tues", "wed", "thur", "fri", "sat"};
    /**
     * Stands in as the activity name of a package's own row, so the key reads "package/" plus this
     * value; syncWithInstalled keeps keys that end this way.
     */
    private static final String PACKAGE_ENTRY = "_org.renvetra.am.core.dummyComponentName_";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AppCacheManager instance;

    private final Context context;
    private final AppInfoStore store;
    /**
     * Null until entries() loads it and again after setLocale; it is read and changed only while
     * holding this object's lock.
     */
    private Map<String, AppCachedInfo> entries;
    private Locale locale;
    /**
     * Built once by getDefaultIcon and reused, also for isDefaultIcon comparisons.
     */
    private Bitmap defaultIcon;

    private AppCacheManager(Context context) {
        // The application context is held so the singleton outlives no activity.
        this.context = context.getApplicationContext();
        this.store = new AppInfoStore(this.context);
        this.locale = Locale.getDefault();
    }

    /** Null while the application context is not set yet. */
    public static AppCacheManager getInstance() {
        // When LauncherApp has no context yet, nothing is created and null is returned; a later
        // call tries again.
        if (instance == null) {
            synchronized (AppCacheManager.class) {
                Context context = LauncherApp.getContext();
                if (instance == null && context != null) {
                    instance = new AppCacheManager(context);
                }
            }
        }
        return instance;
    }

    /** Labels are kept per locale: a new locale drops the loaded rows, to be read anew. */
    public synchronized void setLocale(Locale locale) {
        if (locale != null && !locale.equals(this.locale)) {
            this.locale = locale;
            entries = null;
        }
    }

    private synchronized Map<String, AppCachedInfo> entries() {
        // The store's rows are read on the first use after creation or a locale change; a null row
        // list gives an empty map, and on a duplicate component the last row wins.
        if (entries == null) {
            entries = new HashMap<>();
            ArrayList<AppCachedInfo> rows = store.getAllApps();
            if (rows != null) {
                for (AppCachedInfo row : rows) {
                    entries.put(row.componentName, row);
                }
            }
        }
        return entries;
    }

    /** The rows by component; a copy when asked, else the live map. */
    public synchronized Map<String, AppCachedInfo> getAppInfos(boolean copy) {
        // The live map must be touched only under this object's lock; a copy can be walked after
        // the lock is released, as AppFilterManager does.
        return copy ? new HashMap<>(entries()) : entries();
    }

    public synchronized AppCachedInfo getAppInfoForComponent(ComponentName component) {
        return component == null ? null : entries().get(component.flattenToString());
    }

    /** The first row of the package's entries, or null. */
    public synchronized AppCachedInfo getAppInfoByPackage(String packageName) {
        // The "/" keeps package "com.a" from matching entries of "com.ab"; which entry counts as
        // first follows the HashMap's iteration order.
        String prefix = packageName + "/";
        for (AppCachedInfo info : entries().values()) {
            if (info.componentName != null && info.componentName.startsWith(prefix)) {
                return info;
            }
        }
        return null;
    }

    /** The cached icon of the package's first entry, or null. */
    public Bitmap getIcon(String packageName) {
        AppCachedInfo info = getAppInfoByPackage(packageName);
        return info == null || info.iconCache == null ? null : info.iconCache.icon;
    }

    /** The package-level row (placeholder component), made and stored on first use. */
    public AppCachedInfo getAppInfoForPackage(PackageInfo packageInfo) {
        // The key is "package/" plus PACKAGE_ENTRY, the same form the placeholder check in
        // syncWithInstalled looks for.
        String key = IconCodec.createComponentKey(packageInfo.packageName, PACKAGE_ENTRY);
        AppCachedInfo info;
        synchronized (this) {
            info = entries().get(key);
        }
        String currentLocale = Locale.getDefault().toString();
        // The row is rebuilt when missing, when it was read in another locale than the current
        // default, or when the package's version code or update time differs from the cached
        // icon's.
        if (info == null || !currentLocale.equals(info.locale)
                || info.iconCache.versionCode != packageInfo.versionCode
                || info.iconCache.lastUpdateTime != packageInfo.lastUpdateTime) {
            boolean isNew = info == null;
            if (isNew) {
                info = new AppCachedInfo();
                info.componentName = key;
                info.iconCache = getPackageIconCache(packageInfo);
            } else {
                // An existing row's IconCache object is refilled in place, so anyone holding it
                // sees the new icon.
                fillPackageIconCache(packageInfo, info.iconCache);
            }
            // The label is read from the package cache outside the lock; a null label falls back
            // to the package name.
            CharSequence label = IconCodec.normalizeLabel(PackageCache.getInstance(context).getPackageLabel(packageInfo));
            info.label = label == null ? packageInfo.packageName : label.toString();
            info.locale = currentLocale;
            ArrayList<AppCachedInfo> list = new ArrayList<>(1);
            list.add(info);
            // A new row goes in as newInfos and an existing one as updatedInfos, so the store is
            // told which to insert and which to update.
            addAppInfos(isNew ? list : null, isNew ? null : list);
        }
        return info;
    }

    public IconCache getResolveIconCache(ResolveInfo resolveInfo) {
        IconCache cache = new IconCache();
        fillResolveIconCache(resolveInfo, cache);
        return cache;
    }

    public void fillResolveIconCache(ResolveInfo resolveInfo, IconCache cache) {
        PackageCache packages = PackageCache.getInstance(context);
        // The screen's density is passed so the icon is loaded at the size this display needs.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        Drawable drawable = packages.getIcon(resolveInfo, dpi);
        cache.packageName = resolveInfo.activityInfo.packageName;
        cache.iconResource = resolveInfo.getIconResource();
        // With no drawable the shared default icon is used, so icon is never left null here.
        cache.icon = drawable == null ? getDefaultIcon() : FeatureFlags2.loadIcon(drawable, context);
        cache.pendingIcon = null;
    }

    public IconCache getPackageIconCache(PackageInfo packageInfo) {
        IconCache cache = new IconCache();
        fillPackageIconCache(packageInfo, cache);
        return cache;
    }

    public void fillPackageIconCache(PackageInfo packageInfo, IconCache cache) {
        ApplicationInfo app = packageInfo.applicationInfo;
        Drawable drawable = app == null ? null : PackageCache.getInstance(context).getApplicationIcon(app);
        cache.packageName = packageInfo.packageName;
        cache.iconResource = app == null ? 0 : app.icon;
        cache.icon = drawable == null ? getDefaultIcon() : FeatureFlags2.loadIcon(drawable, context);
        cache.lastUpdateTime = packageInfo.lastUpdateTime;
        cache.versionCode = packageInfo.versionCode;
        cache.pendingIcon = null;
    }

    /** Writes new and changed rows; either list may be null. */
    public void addAppInfos(List<AppCachedInfo> newInfos, List<AppCachedInfo> updatedInfos) {
        // Nothing is written, not even to memory, when both lists are null or empty.
        if ((newInfos == null || newInfos.isEmpty()) && (updatedInfos == null || updatedInfos.isEmpty())) {
            return;
        }
        synchronized (this) {
            Map<String, AppCachedInfo> map = entries();
            if (newInfos != null) {
                for (AppCachedInfo info : newInfos) {
                    map.put(info.componentName, info);
                }
            }
            if (updatedInfos != null) {
                for (AppCachedInfo info : updatedInfos) {
                    map.put(info.componentName, info);
                }
            }
        }
        // The store write runs after the lock is released, so readers of the map are not held up
        // by database work.
        store.updateApps(newInfos, updatedInfos, null, null);
    }

    public void removeComponent(String component) {
        synchronized (this) {
            entries().remove(component);
        }
        ArrayList<String> list = new ArrayList<>(1);
        list.add(component);
        store.updateApps(null, null, null, list);
    }

    public void removePackage(String packageName) {
        synchronized (this) {
            // Removal goes through the iterator so the key set can shrink while it is walked.
            Iterator<String> it = entries().keySet().iterator();
            while (it.hasNext()) {
                if (it.next().startsWith(packageName + "/")) {
                    it.remove();
                }
            }
        }
        ArrayList<String> list = new ArrayList<>(1);
        list.add(packageName);
        // The store is told by package name in the third argument, whereas removeComponent passes
        // a component in the fourth.
        store.updateApps(null, null, list, null);
    }

    /** Fills info's launch numbers from the stat table. */
    public void getUsageCount(AppCachedInfo info) {
        // A malformed component string unflattens to null and leaves info's usage numbers
        // untouched.
        ComponentName component = ComponentName.unflattenFromString(info.componentName);
        AppUsageInfo stat = component == null ? null : store.getStat(component);
        if (stat != null) {
            info.usageInfo.launcherCountWeekly = stat.launcherCountWeekly;
            info.usageInfo.launcherCountTotal = stat.launcherCountTotal;
            info.usageInfo.lastLaunchTime = stat.lastLaunchTime;
            info.usageInfo.extraCount = stat.extraCount;
        }
    }

    public void clearUsage(String component) {
        store.resetStat(component);
    }

    /** Counts a launch of the component on today's column. */
    public void recordLaunch(ComponentName component, long time, boolean search) {
        if (component == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String day = WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        // The store is written first; the in-memory counts follow only for a row that is already
        // loaded.
        store.recordLaunch(component.flattenToString(), day, time, now, search);
        synchronized (this) {
            AppCachedInfo info = entries().get(component.flattenToString());
            if (info != null) {
                info.usageInfo.launcherCountTotal++;
                info.usageInfo.launcherCountWeekly++;
                // The in-memory last launch uses the current clock, while the store also receives
                // the caller's time.
                info.usageInfo.lastLaunchTime = now;
            }
        }
    }

    /** Drops the rows of launcher entries that are no longer installed. */
    public void syncWithInstalled(List<CraterApplicationInfo> installed) {
        if (installed == null) {
            return;
        }
        HashSet<String> keep = new HashSet<>();
        for (CraterApplicationInfo info : installed) {
            if (info != null && info.componentName != null) {
                keep.add(info.componentName.flattenToString());
            }
        }
        ArrayList<String> removed = new ArrayList<>();
        synchronized (this) {
            // Keys are collected first and removed in a second loop, so the key set is not changed
            // while it is iterated.
            for (String key : entries().keySet()) {
                if (!keep.contains(key) && !key.endsWith("/" + PACKAGE_ENTRY)) {
                    removed.add(key);
                }
            }
            for (String key : removed) {
                entries.remove(key);
            }
        }
        // The store is contacted only when at least one row was dropped.
        if (!removed.isEmpty()) {
            store.updateApps(null, null, null, removed);
        }
    }

    /** Drops the rows of packages that are no longer installed. */
    public void clearStaleEntries() {
        PackageCache packages = PackageCache.getInstance(context);
        HashSet<String> gone = new HashSet<>();
        synchronized (this) {
            for (String key : entries().keySet()) {
                // The package is the part before "/", e.g. "com.a/com.a.Main" gives "com.a";
                // Math.max keeps substring from throwing when a key has no "/".
                String packageName = key.substring(0, Math.max(0, key.indexOf('/')));
                if (!packages.isPackageInstalled(packageName)) {
                    gone.add(packageName);
                }
            }
        }
        // Each package is removed after the first lock is released; removePackage takes the lock
        // again and also deletes the package's rows from the store.
        for (String packageName : gone) {
            removePackage(packageName);
        }
    }

    /** An entry for the launcher activity, with its cached label and icon where they are current. */
    public CraterApplicationInfo buildAppInfo(ResolveInfo resolveInfo) {
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return null;
        }
        CraterApplicationInfo info = new CraterApplicationInfo();
        info.packageName = resolveInfo.activityInfo.packageName;
        info.componentName = new ComponentName(info.packageName, resolveInfo.activityInfo.name);
        info.flags = resolveInfo.activityInfo.applicationInfo.flags;
        // When the package lookup throws, the install, update and version fields keep their
        // defaults.
        try {
            PackageInfo packageInfo = PackageCache.getInstance(context).getPackageInfo(info.packageName, 0);
            info.firstInstallTime = packageInfo.firstInstallTime;
            info.lastUpdateTime = packageInfo.lastUpdateTime;
            info.versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            // the entry keeps its default times
        }
        AppCachedInfo cached = getAppInfoForComponent(info.componentName);
        // The cached label, icon and usage are reused only when the row was read in the current
        // locale and its icon's version code matches; otherwise label and icon are read fresh and
        // usage stays at its default.
        if (cached != null && Locale.getDefault().toString().equals(cached.locale)
                && cached.iconCache.versionCode == info.versionCode) {
            info.label = cached.label;
            info.icon = cached.iconCache.icon;
            info.appUsageInfo = cached.usageInfo;
        } else {
            CharSequence label = IconCodec.normalizeLabel(PackageCache.getInstance(context).getLabel(resolveInfo));
            info.label = label == null ? "" : label.toString();
            // The freshly loaded icon is not written back to the cache.
            info.icon = getResolveIconCache(resolveInfo).icon;
        }
        return info;
    }

    /** The installed packages that are not part of the system image. */
    public List<PackageInfo> getUserPackages() {
        List<PackageInfo> all = PackageCache.getInstance(context).getInstalledPackages(0);
        List<PackageInfo> result = new ArrayList<>();
        if (all != null) {
            for (PackageInfo info : all) {
                // Only packages whose FLAG_SYSTEM bit is clear are kept; null entries and packages
                // without application info are skipped.
                if (info != null && info.applicationInfo != null
                        && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    public synchronized Bitmap getDefaultIcon() {
        if (defaultIcon == null) {
            defaultIcon = FeatureFlags2.loadIcon(context.getPackageManager().getDefaultActivityIcon(), context);
        }
        return defaultIcon;
    }

    public boolean isDefaultIcon(Bitmap icon) {
        // A null bitmap counts as the default; otherwise Bitmap.sameAs compares size, config and
        // pixels.
        return icon == null || icon.sameAs(getDefaultIcon());
    }
}
