/*
 * Caches package-manager lookups per package name and serves labels and icons to a launcher. The
 * single instance is built from the application context and keeps one PackageEntry per name. Each
 * entry holds the last PackageInfo, ApplicationInfo and launch intent, the flags they were fetched
 * with, and a state code; state 1 makes lookups return null without a query, while 0 and 2 allow
 * one. Package-change callbacks reset entries and drop the cached installed-package list, and bulk
 * list fetches seed every entry. setLocale can force labels into a chosen locale, and icons fall
 * back step by step to a red placeholder.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PackageCache extends DelegatingPackageService {
    
    private static PackageCache instance;
    
    /**
     * Initial capacity 128. Every access in this class goes through getEntry, which locks the map.
     */
    final HashMap<String, PackageEntry> entries = new HashMap<String, PackageEntry>(128);
    private final PackageManager packageManager;
    
    private Locale locale = null;
    
    /**
     * Last getInstalledPackages result and the flags it was fetched with. A null list forces the
     * next call to refetch.
     */
    private List<PackageInfo> installedPackages;
    private int installedPackagesFlags;
    private List<ApplicationInfo> installedApplications;
    private int installedApplicationsFlags;
    
    private PackageCache(Context context) {
        super(context);
        this.packageManager = context.getPackageManager();
        // init runs last because it builds the DefaultPackageHelper, and the base helper's
        // constructor calls getContext on this partly built instance.
        init();
    }
    
    @Override
    protected BasePackageHelper createDelegate() {
        return new DefaultPackageHelper(this);
    }
    
    public static PackageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageCache.class) {
                if (instance == null) {
                    // Keeps the application context, so the singleton does not hold the caller's
                    // activity; later calls ignore their context argument.
                    instance = new PackageCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    /**
     * State 2 lets the next lookup query PackageManager, and the whole installed-package list is
     * dropped so the next getInstalledPackages refetches it.
     */
    @Override
    public void onPackageAdded(String packageName, ChangeSource userHandleTag) {
        PackageEntry entry = getEntry(packageName);
        entry.reset().state = 2;
        invalidatePackage(null);
    }
    
    @Override
    public void onPackageChanged(String packageName, ChangeSource userHandleTag) {
        PackageEntry entry = getEntry(packageName);
        entry.reset().state = 2;
        invalidatePackage(null);
    }
    
    @Override
    public void onPackageRemoved(String packageName, ChangeSource userHandleTag) {
        PackageEntry entry = getEntry(packageName);
        // Unlike add and change, a removal leaves state 0, which still lets the next lookup query
        // the package manager for the current answer.
        entry.reset().state = 0;
        invalidatePackage(null);
    }
    
    @Override
    public void onPackagesAvailable(String[] packageNames, ChangeSource userHandleTag, boolean replacing) {
        // Batch events touch no single entry; they only drop the installed-package list.
        invalidatePackage(null);
    }
    
    @Override
    public void onPackagesUnavailable(String[] packageNames, ChangeSource userHandleTag, boolean replacing) {
        invalidatePackage(null);
    }
    
    private void invalidatePackage(String packageName) {
        if (packageName == null) {
            installedPackagesFlags = 0;
            installedPackages = null;
        } else {
            if (installedPackages != null) {
                // Walks backwards so that removing an element does not shift the indices still to
                // be visited.
                for (int i = installedPackages.size() - 1; i >= 0; i--) {
                    PackageInfo info = installedPackages.get(i);
                    if (info.packageName != null) {
                        if (info.packageName
                            .equals(packageName)) {
                            installedPackages.remove(i);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * The lock on entries means two threads asking for a new name receive the same entry object.
     */
    private PackageEntry getEntry(String packageName) {
        synchronized (entries) {
            PackageEntry entry = entries.get(packageName);
            if (entry == null) {
                entry = new PackageEntry(packageName);
                entries.put(packageName, entry);
            }
            return entry;
        }
    }
    
    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageEntry entry = getEntry(packageName);
        // A state-1 entry returns null without a query, so callers must handle null as well as
        // NameNotFoundException. Otherwise loadPackageInfo returns the cached value when the flags
        // match.
        if (entry.state != 1 && packageManager != null) {
            return entry.loadPackageInfo(packageManager, flags);
        }
        return null;
    }
    
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageEntry entry = getEntry(packageName);
        if (entry.state != 1 && packageManager != null) {
            return entry.loadApplicationInfo(packageManager, flags);
        }
        return null;
    }
    
    public boolean isPackageInstalled(String packageName) {
        try {
            // Any exception, and a null result from a state-1 entry, both count as not installed.
            return getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }
    
    public List<PackageInfo> getInstalledPackages(int flags) {
        // Refetches whenever the flags differ from the last call. For example, calls with 0, then
        // GET_ACTIVITIES, then 0 again query three times, because only the last flags are
        // remembered.
        if (flags != installedPackagesFlags || installedPackages == null) {
            installedPackages = packageManager.getInstalledPackages(flags);
            installedPackagesFlags = flags;
            if (installedPackages != null) {
                int count = installedPackages.size();
                for (int i = 0; i < count; i++) {
                    PackageInfo info = installedPackages.get(i);
                    // Seeds each package's entry, so a later getPackageInfo with the same flags
                    // returns this object without a query, unless updateState marks the entry 1.
                    PackageEntry entry = getEntry(info.packageName);
                    entry.packageInfo = info;
                    entry.packageInfoFlags = flags;
                    PackageEntry.updateState(entry, info, null, flags);
                }
            }
        }
        return installedPackages;
    }
    
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        if (flags != installedApplicationsFlags || installedApplications == null) {
            installedApplications = fetchInstalledApplications(flags);
            installedApplicationsFlags = flags;
            if (installedApplications != null) {
                int count = installedApplications.size();
                for (int i = 0; i < count; i++) {
                    ApplicationInfo info = installedApplications.get(i);
                    PackageEntry entry = getEntry(info.packageName);
                    entry.appInfo = info;
                    entry.appInfoFlags = flags;
                    PackageEntry.updateState(entry, null, info, flags);
                }
            }
        }
        return installedApplications;
    }
    
    public List<ApplicationInfo> fetchInstalledApplications(int flags) {
        List<ApplicationInfo> result = null;
        // Makes up to two attempts. A failure of any kind on the first is logged and followed by a
        // 50 ms pause, while an exception on the second propagates to the caller. A success on
        // either attempt is returned at once.
        for (int e = 0; e < 2; e++) {
            if (e < 1) {
                try {
                    result = this.packageManager.getInstalledApplications(flags);
                    return result;
                } catch (Exception ex) {
                    Log.w("pmcache", "err", ex);
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException ie) {
                    }
                }
            } else {
                result = this.packageManager.getInstalledApplications(flags);
            }
        }
        return result;
    }
    
    public Intent getLaunchIntent(String packageName) {
        // This resolves the default launch intent for a given package name and caches it
        PackageEntry entry = getEntry(packageName);
        // The flag, not launchIntent, marks the lookup as done. A package with no launch activity
        // is therefore queried once, and its null is cached until reset clears the flag.
        if (!entry.launchIntentResolved) {
            entry.launchIntent = this.packageManager.getLaunchIntentForPackage(packageName);
            entry.launchIntentResolved = true;
        }
        return entry.launchIntent;
    }
    
    public List<ResolveInfo> queryIntentActivities(Intent launcherIntent, int chosenFlags) {
        return this.packageManager.queryIntentActivities(launcherIntent, chosenFlags);
    }
    
    /**
     * When the app has a label resource, returns the application's label, not the activity's, read
     * in this.locale. A missing package name, a label resource of 0, or any failure falls through
     * to loadLabelWithOptionalEnforcedLocale.
     */
    private CharSequence loadRawLabel(ResolveInfo resolveInfo) {
        String packageName = null;
        try {
            packageName = resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
            if (!TextUtils.isEmpty(packageName)) {
                // Directly load label
                ApplicationInfo info = this.packageManager.getApplicationInfo(packageName, 0);
                if (info.labelRes != 0) {
                    Resources res = this.packageManager.getResourcesForApplication(packageName);
                    // updateConfiguration applies the copied configuration to this Resources
                    // object, so the getString that follows resolves the label in this.locale.
                    Configuration config = new Configuration(res.getConfiguration());
                    config.locale = this.locale;
                    config.setLayoutDirection(this.locale);
                    res.updateConfiguration(config, res.getDisplayMetrics());
                    return res.getString(info.labelRes);
                }
            }
        } catch (Exception e) {
        }
        return loadLabelWithOptionalEnforcedLocale(resolveInfo, packageName);
    }
    
    private CharSequence loadLabelWithOptionalEnforcedLocale(ResolveInfo resolveInfo, String packageName) {
        // Starts empty, so a failure before the first loadLabel gives an empty label; a failure
        // during the US retry keeps the first label.
        CharSequence label = "";
        try {
            label = resolveInfo.loadLabel(this.packageManager);
            // With a null packageName, as when activityInfo is null, the comparison is skipped and
            // the first label stands.
            if (packageName != null && (TextUtils.equals(label, packageName) || TextUtils.equals(label, resolveInfo.activityInfo.name))) {
                // Label is only the package or class name: retry with the US locale
                Resources res = this.packageManager.getResourcesForApplication(packageName);
                Configuration config = new Configuration(res.getConfiguration());
                config.locale = Locale.US;
                config.setLayoutDirection(Locale.US);
                res.updateConfiguration(config, res.getDisplayMetrics());
    
                label = resolveInfo.loadLabel(this.packageManager);
            }
        } catch (Exception e) {
        }
        return label;
    }
    
    public CharSequence getLabel(ResolveInfo resolveInfo) {
        // Without a locale override or a label resource, fall back to the raw label
        if (this.locale == null || resolveInfo.labelRes == 0 && (resolveInfo.activityInfo == null || resolveInfo.activityInfo.labelRes == 0)) {
            return loadRawLabel(resolveInfo);
        }
        // Reached only with a locale set and a label resource on the ResolveInfo or its activity;
        // the ResolveInfo's own labelRes wins when both are present. Any failure, including a null
        // activityInfo, falls back to loadRawLabel.
        try {
            String packageName = resolveInfo.activityInfo.packageName;
            Resources res = this.packageManager.getResourcesForApplication(packageName);
            Configuration config = new Configuration(res.getConfiguration());
            config.locale = this.locale;
            config.setLayoutDirection(this.locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
            int labelId = resolveInfo.labelRes;
            if (labelId == 0) {
                labelId = resolveInfo.activityInfo.labelRes;
            }
            return res.getString(labelId);
        } catch (Exception e) {
            return loadRawLabel(resolveInfo);
        }
    }
    
    public CharSequence getPackageLabel(PackageInfo packageInfo) {
        // packageInfo must not be null; a null applicationInfo inside it gives an empty label.
        return getApplicationLabel(packageInfo.applicationInfo);
    }
    
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        if (info != null) {
            try {
                // Uses the system label when no locale is set or the app has no label resource.
                // Any exception gives an empty label, as does a null info.
                return (this.locale == null || info.labelRes == 0)
                        ? info.loadLabel(this.packageManager)
                        : this.getApplicationLabelForLocale(info);
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
    
    private CharSequence getApplicationLabelForLocale(ApplicationInfo info) throws NameNotFoundException {
        String packageName = info.packageName;
        Resources res = this.packageManager.getResourcesForApplication(packageName);
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = this.locale;
        config.setLayoutDirection(this.locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res.getString(info.labelRes);
    }
    
    public Drawable getIcon(ResolveInfo resInfo, int iconDpi) {
        Drawable drawable = null;
        int iconResource = resInfo.getIconResource();
        // An iconDpi of 0 or an icon resource of 0 skips the density-specific load. After that the
        // fallbacks run in order: ResolveInfo.loadIcon, the system default app icon at iconDpi,
        // then the red placeholder.
        if (iconDpi != 0 && iconResource != 0) {
            try {
                Resources res = packageManager
                    .getResourcesForApplication(resInfo.activityInfo.applicationInfo);
                drawable = res.getDrawableForDensity(iconResource, iconDpi);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException | NullPointerException ignored) {
            }
        }
        if (drawable == null) drawable = resInfo.loadIcon(this.packageManager);
        if (drawable == null) drawable = Resources.getSystem().getDrawableForDensity(android.R.mipmap.sym_def_app_icon, iconDpi);
        if (drawable == null) drawable = getDefaultIcon();
        return drawable;
    }
    
    public Drawable loadIcon(ResolveInfo resolveInfo) {
        try {
            return resolveInfo.loadIcon(packageManager);
        } catch (Throwable e) {
            return getDefaultIcon();
        }
    }
    
    public Drawable getApplicationIcon(ApplicationInfo applicationInfo) {
        try {
            return applicationInfo.loadIcon(packageManager);
        } catch (Throwable e) {
            return getDefaultIcon();
        }
    }
    
    private Drawable getDefaultIcon() {
        return new ColorDrawable(Color.RED);
    }
    
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        return packageManager.resolveActivity(intent, flags);
    }
    
    public Resources getResources(String appPackage) throws NameNotFoundException {
        return packageManager.getResourcesForApplication(appPackage);
    }
    
    public Resources getApplicationResources(ApplicationInfo app) throws NameNotFoundException {
        return packageManager.getResourcesForApplication(app);
    }
    
    public boolean isSystemPackage(String packageName) {
        try {
            PackageInfo packageInfo = getPackageInfo(packageName, 0);
            // Apps in the system image and updates to them both count. A null PackageInfo from a
            // state-1 entry throws inside the try and so gives false.
            return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ||
                (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        } catch (Exception ignored) {
        }
        return false;
    }
    
    public ActivityInfo getActivityInfo(ComponentName component, int flags) throws NameNotFoundException {
        return packageManager.getActivityInfo(component, flags);
    }
    
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return packageManager.queryBroadcastReceivers(intent, flags);
    }
    
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) throws NameNotFoundException {
        return packageManager.getReceiverInfo(component, flags);
    }
    
    public String[] toCanonicalPackageNames(String[] availablePackages) {
        return packageManager.currentToCanonicalPackageNames(availablePackages);
    }
    
    public boolean isSafeMode() {
        return packageManager.isSafeMode();
    }
    
    public void setComponentEnabled(ComponentName componentName, int newState, int flags) {
        packageManager.setComponentEnabledSetting(componentName, newState, flags);
    }
    
    public Resources getActivityResources(ComponentName componentName) throws NameNotFoundException {
        return packageManager.getResourcesForActivity(componentName);
    }
    
    public int getComponentEnabledState(ComponentName cn) {
        return packageManager.getComponentEnabledSetting(cn);
    }
    
    public void setLocale(Locale locale) {
        // Takes effect on the next label lookup, and null sends labels back to the default
        // loadLabel path. This class caches no labels, so nothing needs clearing.
        this.locale = locale;
    }
    
    /**
     * Per-package cache slot. Each cached object is kept with the flags it was fetched with. state
     * holds 1 after a not-found or no usable info, 2 after usable info, and 0 after a removal or
     * any other failure.
     */
    static class PackageEntry {
        public String packageName;
        public PackageInfo packageInfo;
        public int packageInfoFlags;
        public Intent launchIntent;
        public boolean launchIntentResolved;
        public ApplicationInfo appInfo;
        public int appInfoFlags;
        public int state;
    
        public PackageEntry(String packageName) {
            this.packageName = packageName;
        }
    
        /**
         * Clears the cached data but leaves packageName and state, so callers set state on the
         * returned entry in the same expression.
         */
        public PackageEntry reset() {
            this.packageInfo = null;
            this.packageInfoFlags = 0;
            this.launchIntent = null;
            this.launchIntentResolved = false;
            this.appInfo = null;
            this.appInfoFlags = 0;
            return this;
        }
    
        public PackageInfo loadPackageInfo(PackageManager packageManager, int flags) throws NameNotFoundException {
            // A cached value is reused only when it was fetched with exactly these flags.
            if (this.packageInfoFlags != flags || this.packageInfo == null) {
                try {
                    PackageInfo info = packageManager.getPackageInfo(this.packageName, flags);
                    this.packageInfoFlags = flags;
                    this.packageInfo = info;
                    PackageEntry.updateState(this, this.packageInfo, null, flags);
                    return info;
                } catch (NameNotFoundException e) {
                    this.reset().state = 1;
                    throw e;
                } catch (Exception e) {
                    // Other failures reset the entry to state 0 so the next call retries, and the
                    // exception still reaches the caller.
                    this.reset().state = 0;
                    throw e;
                }
            } else {
                return this.packageInfo;
            }
        }
    
        public ApplicationInfo loadApplicationInfo(PackageManager packageManager, int flags) throws NameNotFoundException {
            // Same as loadPackageInfo, for ApplicationInfo with its own cached flags.
            if (this.appInfoFlags != flags || this.appInfo == null) {
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(this.packageName, flags);
                    this.appInfoFlags = flags;
                    this.appInfo = info;
                    PackageEntry.updateState(this, null, this.appInfo, flags);
                    return info;
                } catch (NameNotFoundException e) {
                    this.reset().state = 1;
                    throw e;
                } catch (Exception e) {
                    this.reset().state = 0;
                    throw e;
                }
            } else {
                return this.appInfo;
            }
        }
    
        /**
         * pinfo.applicationInfo, when present, replaces ainfo. State 2 needs non-null info and
         * either flags without MATCH_UNINSTALLED_PACKAGES, or app flags with FLAG_INSTALLED set and
         * FLAG_IS_DATA_ONLY clear. With flags 0 and any info the state is 2, and with no info it is 1.
         */
        public static void updateState(PackageEntry entry, PackageInfo pinfo, ApplicationInfo ainfo, int flags) {
            if (pinfo != null) {
                if (pinfo.applicationInfo != null) {
                    ainfo = pinfo.applicationInfo;
                }
            }
            // Example: with MATCH_UNINSTALLED_PACKAGES in flags, a package whose app flags have
            // FLAG_INSTALLED clear or FLAG_IS_DATA_ONLY set gets state 1, and getPackageInfo then
            // returns null without a query.
            if (ainfo != null && (!PackageFlags.hasFlag(flags, PackageManager.MATCH_UNINSTALLED_PACKAGES) || PackageFlags.hasFlag(ainfo.flags, ApplicationInfo.FLAG_INSTALLED) && !PackageFlags.hasFlag(ainfo.flags, ApplicationInfo.FLAG_IS_DATA_ONLY))) {
                entry.state = 2;
            } else {
                entry.state = 1;
            }
        }
    }
}
