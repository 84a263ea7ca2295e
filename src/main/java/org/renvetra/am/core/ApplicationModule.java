/*
 * Keeps a process-wide list of launchable activities and the set of their package names, built
 * from a launcher-intent query joined with a persistent label and icon cache. getApplications
 * loads the list lazily through queryApplications, which reuses cached labels and icons unless the
 * locale, version code or last-update time changed, and writes new or changed cache entries back.
 * Package callbacks route to addPackage, updatePackage and removePackage, which re-query one
 * package and patch the shared lists through loadComponents and fillInfo. Every access to the
 * shared collections goes through the lock object; most methods copy a list under the lock and
 * work on the copy outside it.
 */
package org.renvetra.am.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.dalrolin.xallauncher.LauncherModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.launcher.AppCacheManager;
import app.launcher.AppCachedInfo;
import app.launcher.ChangeSource;
import app.launcher.IconCache;
import app.launcher.IconCodec;
import app.launcher.NamedHandler;
import app.launcher.PackageCache;
import app.launcher.PackageChangeListener;

public class ApplicationModule extends BroadcastReceiver implements PackageChangeListener {
    /**
     * Created on the first getInstance call and then shared.
     */
    private static ApplicationModule instance;

    private Context context;

    /**
     * Supplies cached label and icon entries keyed by flattened component name and receives new,
     * changed and removed entries.
     */
    private AppCacheManager labelCache;

    //默认所有缓存都是为空的，订阅软件包添加或删除通知，更改语言环境通知
    private ArrayList<CraterApplicationInfo> installedApps = null;
    /**
     * Package callbacks touch this list only when it is non-null and non-empty.
     */
    private ArrayList<CraterApplicationInfo> multiEntryApps = null;
    /**
     * Package names of the entries in installedApps; rebuilt together with that list in
     * queryApplications and adjusted by the package callbacks.
     */
    private HashSet<String> installedPackages = null;

    /**
     * A zero-length array used only as the monitor guarding installedApps, multiEntryApps,
     * installedPackages and the load check.
     */
    private byte[] lock = new byte[0];
    /**
     * Volatile so the unlocked check in getApplications sees a true written by another thread
     * inside the lock.
     */
    private volatile boolean loaded = false;


    private ApplicationModule(Context context) {
        this.context = context;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);

        final String pkg = this.context.getPackageName();
        // Excludes every activity of this app's own package; only the package is compared, so
        // callers pass null for the component.
        componentFilter = new ComponentFilter() {
            @Override
            public boolean matches(String packageName, ComponentName componentName) {
                return (pkg != null && pkg.equals(packageName));
            }
        };

        // Locale broadcasts are handled on a NamedHandler bound to LauncherModel's worker looper
        // instead of the main thread.
        this.context.registerReceiver(this, filter, null,
                new NamedHandler("appModule", LauncherModel.getWorkerLooper()));

        // Once registered, package callbacks can arrive before the first load; the patch methods
        // skip lists that are still null or empty.
        PackageCache.getInstance(context).addListener(this);
        labelCache = AppCacheManager.getInstance();
    }

    /**
     * Only the context of the first call is kept; later callers get the same instance whatever
     * context they pass.
     */
    public static ApplicationModule getInstance(Context context) {
        if (instance == null) {
            synchronized (ApplicationModule.class) {
                if (instance == null) {
                    instance = new ApplicationModule(context);
                }
            }
        }
        return instance;
    }

    //重置已加载状态，下一次获取时重新加载应用程序列表
    public void reset() {
        loaded = false;
    }

    /**
     * Always returns a fresh list the caller may change. A query that finds nothing returns an
     * empty list and leaves loaded false, so the next call queries again; a non-empty one sets
     * loaded and later calls copy installedApps.
     */
    public ArrayList<CraterApplicationInfo> getApplications() {
        ArrayList<CraterApplicationInfo> result = null;

        //尚未加载时在锁内查询一次，查询结果非空才标记为已加载
        if (!loaded) {
            synchronized (lock) {
                if (!loaded) {
                    result = queryApplications(0);
                    if (!result.isEmpty()) {
                        loaded = true;
                    }
                }
            }
        }
        // Null here means another thread had already loaded the list, so a copy of the shared list
        // is returned instead of the list itself.
        if (result == null) {
            ArrayList<CraterApplicationInfo> apps = installedApps;
            result = (apps == null) ? new ArrayList<>() : new ArrayList<>(apps);
        }
        return result;
    }

    /**
     * Builds one entry per launcher activity, filling label and icon from the cache when it is
     * still current and from the package manager otherwise, then replaces installedApps and
     * installedPackages with the result.
     */
    private ArrayList<CraterApplicationInfo> queryApplications(int flags) {
        List<ResolveInfo> apps = IconCodec.queryLaunchers(context, flags);

        ArrayList<CraterApplicationInfo> result;

        if (apps != null && !apps.isEmpty()) {
            // Cached entries keyed by flattened component name, matched below with
            // componentName.flattenToString().
            Map<String, AppCachedInfo> appLabels = labelCache.getAppInfos(false);

            result = new ArrayList<>(apps.size());
            HashSet<String> installed = new HashSet<>(apps.size());
            //当前区域设置，用于判断缓存的标签是否过期
            String locale = Locale.getDefault().toString();
            ArrayList<AppCachedInfo> newInfos=null;
            ArrayList<AppCachedInfo> updatedInfos=null;
            CraterApplicationInfo info;
            AppCachedInfo appInfo;
            // A local map that shadows the field; it groups entries by package so that packages
            // with several launcher activities can be flagged.
            HashMap<String, List<CraterApplicationInfo>> multiEntryApps =
                    new HashMap<String, List<CraterApplicationInfo>>(apps.size());

            for (ResolveInfo app : apps) {
                if (app != null) {
                    ComponentName componentName = new ComponentName(app.activityInfo.packageName,
                            app.activityInfo.name);

                    //检查组件是否应被过滤
                    if(componentFilter!=null&&componentFilter.matches(app.activityInfo.packageName,null)){
                        continue;
                    }

                    appInfo = appLabels.get(componentName.flattenToString());
                    info=new CraterApplicationInfo();

                    info.componentName=componentName;
                    info.flags=app.activityInfo.applicationInfo.flags;
                    info.packageName=app.activityInfo.packageName;

                    // If package info cannot be read, the times and versionCode keep their
                    // defaults and are compared with the cache as they are.
                    PackageInfo packageInfo=null;
                    try{
                        packageInfo=PackageCache.getInstance(context).getPackageInfo(info.packageName,0);
                    }catch (Exception ex){
                        //忽略
                    }
                    if(packageInfo!=null){
                        info.firstInstallTime=packageInfo.firstInstallTime;
                        info.lastUpdateTime=packageInfo.lastUpdateTime;
                        info.versionCode=packageInfo.versionCode;
                    }
                    //如果在缓存列表中找不到此项，则只需从包管理器加载数据
                    if(appInfo==null){
                        info.label=getLabel(app);

                        //获取应用软件图片缓存加载
                        IconCache iconCache=labelCache.getResolveIconCache(app);

                        iconCache.lastUpdateTime=info.lastUpdateTime;
                        iconCache.versionCode=info.versionCode;

                        info.icon=iconCache.icon;

                        appInfo=new AppCachedInfo();
                        appInfo.componentName=info.componentName.flattenToString();
                        appInfo.label=info.label;
                        appInfo.locale=locale;
                        appInfo.iconCache=iconCache;

                        //新项目，稍后写入缓存
                        if(newInfos==null){
                            newInfos=new ArrayList<AppCachedInfo>();
                        }
                        newInfos.add(appInfo);
                    }
                    //否则我们需要确保缓存的标签和图标数据是最新的
                    else{
                        //如果区域设置更改或上一个版本通知或最后一个更新通知，则需要更新项目
                        if(!appInfo.locale.equals(locale)
                                ||appInfo.iconCache.versionCode!=info.versionCode
                                ||appInfo.iconCache.lastUpdateTime!=info.lastUpdateTime){
                            labelCache.fillResolveIconCache(app,appInfo.iconCache);
                            appInfo.iconCache.lastUpdateTime=info.lastUpdateTime;
                            appInfo.iconCache.versionCode=info.versionCode;

                            info.label=getLabel(app);
                            info.icon=appInfo.iconCache.icon;

                            //记录需要更新的缓存项
                            if(updatedInfos==null){
                                updatedInfos=new ArrayList<AppCachedInfo>();

                            }
                            appInfo.label=info.label;
                            appInfo.locale=locale;
                            updatedInfos.add(appInfo);
                        }else{
                            // The cache is current, so label and icon are reused without asking
                            // the package manager.
                            info.label=appInfo.label;
                            info.icon=appInfo.iconCache.icon;
                        }
                    }
                    // Usage data always comes from the cache entry, whether just created or found.
                    info.appUsageInfo=appInfo.usageInfo;

                    result.add(info);
                    installed.add(info.packageName);

                    //检查此应用程序包是否有多个入口点并检查应用程序信息
                    List<CraterApplicationInfo> appList=multiEntryApps.get(info.packageName);

                    if(appList==null){
                        appList=new ArrayList<CraterApplicationInfo>(1);
                        appList.add(info);

                        multiEntryApps.put(info.packageName,appList);
                    }else{
                        //同时，标记此项目和前一个项目作为多个项目
                        if(appList.size()==1){
                            appList.get(0).isMultiEntry=true;
                        }
                        info.isMultiEntry=true;
                        appList.add(info);
                    }
                }
            }
            //仍然需要填充应用程序标签缓存
            labelCache.addAppInfos(newInfos,updatedInfos);

            // Contents are replaced under the lock so threads copying under the same lock never
            // see a half-built list.
            synchronized (lock) {
                if (installedApps == null) {
                    installedApps = new ArrayList<CraterApplicationInfo>(apps.size());
                } else {
                    installedApps.clear();
                }
                installedApps.addAll(result);

                if (installedPackages== null) {
                    installedPackages = new HashSet<String>(apps.size());
                } else {
                    installedPackages.clear();
                }
                installedPackages.addAll(installed);
            }
        } else {
            // Nothing resolved: the cached lists and package set are left as they were.
            result = new ArrayList<>();
        }
        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())){

        }
    }

    public interface ComponentFilter {
        boolean matches(String packageName, ComponentName componentName);
    }

    private ComponentFilter componentFilter = null;

    /**
     * Adds the launcher activities of a newly installed package; the lists are only patched when
     * already loaded, otherwise the next full load picks the package up.
     */
    private void addPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageInfo info = null;
        try {
            info = PackageCache.getInstance(context).getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        if (info == null) {
            return;
        }
        String locale = Locale.getDefault().toString();
        ArrayList<AppCachedInfo> newInfos = new ArrayList<>(1);
        boolean computeMultiEntry;
        boolean computeInstalled;
        synchronized (lock) {
            // The checks are made under the lock, but the package manager and cache work happens
            // outside it.
            computeMultiEntry = multiEntryApps != null && !multiEntryApps.isEmpty();
            computeInstalled = installedApps != null && !installedApps.isEmpty();
        }

        CraterApplicationInfo appInfo;
        if (computeMultiEntry) {
            appInfo = new CraterApplicationInfo();
            fillInfo(appInfo, null, locale, info, newInfos, null);
            synchronized (lock) {
                multiEntryApps.add(appInfo);
            }
        }
        if (computeInstalled) {
            List<ResolveInfo> resolveInfos = PackageCache.getInstance(context).queryIntentActivities(
                    IconCodec.createLaunchIntent(packageName), 0);
            // With no existing components and no cached labels, every resolved activity is treated
            // as new, gets a fresh icon entry and is appended to installedApps with its usage
            // reset.
            loadComponents(resolveInfos, null, null, info, locale, true, null, null);
        }
        AppCacheManager cacheManager = labelCache;
        if (cacheManager != null) {
            cacheManager.addAppInfos(newInfos, null);
        }
    }

    /**
     * Refreshes one package: existing entries are gathered into a map, loadComponents updates or
     * removes those it still resolves, and anything left over is dropped from installedApps and
     * from the cache.
     */
    private void updatePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = PackageCache.getInstance(context).getPackageInfo(packageName, 0);
        } catch (Exception ex) {
        }
        if (packageInfo == null) {
            return;
        }
        String locale = Locale.getDefault().toString();

        AppCacheManager cacheManager = labelCache;

        Map<String, AppCachedInfo> appLabels = (cacheManager != null) ? cacheManager.getAppInfos(true) : null;

        ArrayList<AppCachedInfo> newInfos = new ArrayList<>(1);
        ArrayList<AppCachedInfo> updatedInfos = new ArrayList<>(1);
        ArrayList<String> removedInfos = new ArrayList<>(1);

        ArrayList<CraterApplicationInfo> multiEntryApps = null;

        synchronized (lock) {
            multiEntryApps = (this.multiEntryApps == null || this.multiEntryApps.isEmpty()) ? null
                    : new ArrayList<>(this.multiEntryApps);
        }
        if (multiEntryApps != null && !multiEntryApps.isEmpty()) {
            for (int i = multiEntryApps.size() - 1; i >= 0; i--) {
                CraterApplicationInfo appInfo = multiEntryApps.get(i);
                if (packageName.equals(appInfo.packageName)) {
                    // Package-level entries are cached under the package name with the same fixed
                    // component name getLaunchers and getApplication use.
                    AppCachedInfo cachedInfo = (appLabels != null) ? appLabels.get(IconCodec.createComponentKey(packageName, "_org.renvetra.am.core.dummyComponentName_")) : null;
                    fillInfo(appInfo, cachedInfo, locale, packageInfo, newInfos, updatedInfos);
                    // Only the last matching entry is refreshed.
                    break;
                }
            }
        }
        ArrayList<CraterApplicationInfo> installedApps = null;
        synchronized (lock) {
            installedApps = (this.installedApps == null || this.installedApps.isEmpty()) ? null
                    : new ArrayList<>(this.installedApps);
        }
        // The list is a copy, but it holds the same entry objects, so updates loadComponents makes
        // to them show in the shared list.
        if (installedApps != null && !installedApps.isEmpty()) {
            List<ResolveInfo> policies = PackageCache.getInstance(context).queryIntentActivities(
                    IconCodec.createLaunchIntent(packageName), 0);
            // Example: cached activities A and B, query returns A and C; A is found and removed
            // from the map, C is appended as new, and B remains in the map, so it leaves
            // installedApps and goes into removedInfos.
            HashMap<String, CraterApplicationInfo> components = new HashMap<>(4);
            for (int i = installedApps.size() - 1; i >= 0; i--) {
                CraterApplicationInfo appInfo = installedApps.get(i);
                if (packageName.equals(appInfo.packageName)) {
                    components.put(appInfo.componentName.flattenToString(), appInfo);
                }
            }
            loadComponents(policies, components, appLabels, packageInfo, locale, false, updatedInfos,
                    removedInfos);
        }
        cacheManager = labelCache;
        if (cacheManager != null) {
            cacheManager.addAppInfos(newInfos, updatedInfos);
            // Removals go after addAppInfos, so a component both queued and reported gone ends up
            // removed.
            for (String component : removedInfos) {
                labelCache.removeComponent(component);
            }
        }
    }

    /**
     * The copied list is filtered down to the removed package's entries, which are then deleted
     * from the shared list under the lock.
     */
    private void removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        ArrayList<CraterApplicationInfo> installedApps = null;
        synchronized (lock) {
            if (multiEntryApps != null && !multiEntryApps.isEmpty()) {
                for (int i = multiEntryApps.size() - 1; i >= 0; i--) {
                    CraterApplicationInfo appInfo = multiEntryApps.get(i);
                    if (packageName.equals(appInfo.packageName)) {
                        multiEntryApps.remove(appInfo);
                        break;
                    }
                }
            }
            installedApps = (this.installedApps == null || this.installedApps.isEmpty()) ? null
                    : new ArrayList<>(this.installedApps);
        }
        if (installedApps != null) {
            for (int i = installedApps.size() - 1; i >= 0; i--) {
                CraterApplicationInfo appInfo = installedApps.get(i);
                // Entries of other packages are dropped from the copy, leaving only those of the
                // removed package.
                if (!packageName.equals(appInfo.packageName)) {
                    installedApps.remove(appInfo);
                }
            }
            if (!installedApps.isEmpty()) {
                synchronized (lock) {
                    this.installedApps.removeAll(installedApps);
                    // installedPackages is non-null here because queryApplications fills it
                    // together with installedApps.
                    installedPackages.remove(packageName);
                }
            }
        }
        AppCacheManager cacheManager = labelCache;
        if (cacheManager != null) {
            // The cache is told about the removal even when the lists were never loaded.
            cacheManager.removePackage(packageName);
        }
    }

    /**
     * Fills a package-level entry from PackageInfo, with the label taken from the application
     * rather than an activity. A missing cache entry creates one keyed by the flattened
     * info.componentName; a found one is refreshed in place. Either is appended to the given list
     * only when that list is non-null.
     */
    private void fillInfo(CraterApplicationInfo info, AppCachedInfo appInfo, String locale, PackageInfo packageInfo, ArrayList<AppCachedInfo> newInfos, ArrayList<AppCachedInfo> updatedInfos) {
        if (packageInfo == null) {
            return;
        }
        info.flags = packageInfo.applicationInfo.flags;
        info.packageName = packageInfo.packageName;
        info.firstInstallTime = packageInfo.firstInstallTime;
        info.lastUpdateTime = packageInfo.lastUpdateTime;
        info.versionCode = packageInfo.versionCode;
        info.label = getLabel(packageInfo.applicationInfo);

        //如果找不到项，则只需从程序包管理器加载数据
        if (appInfo == null) {
            IconCache iconCache = labelCache.getPackageIconCache(packageInfo);
            info.icon = iconCache.icon;
            appInfo = new AppCachedInfo();
            appInfo.componentName = info.componentName.flattenToString();
            appInfo.label = info.label;
            appInfo.locale = locale;
            appInfo.iconCache = iconCache;
            //新项目，稍后写入缓存
            if (newInfos != null) {
                newInfos.add(appInfo);
            }
        }
        //否则，我们需要确保缓存的标签和图标数据是最新的
        else {
            // Unlike queryApplications, a found entry is refreshed every time without comparing
            // locale or versions.
            labelCache.fillPackageIconCache(packageInfo, appInfo.iconCache);
            info.icon = appInfo.iconCache.icon;

            //记录需要更新的缓存项
            appInfo.label = info.label;
            appInfo.locale = locale;
            if (updatedInfos != null) {
                updatedInfos.add(appInfo);
            }
        }
    }

    /**
     * Updates or creates one entry per resolved activity. Entries found in components are updated
     * in place and taken out of the map; new ones are appended to installedApps. Whatever is still
     * in components afterwards no longer resolves and is removed. isNewPackage resets usage data
     * on each resolved entry.
     */
    private void loadComponents(final List<ResolveInfo> policies, final Map<String, CraterApplicationInfo> components, final Map<String, AppCachedInfo> appLabels,
                                final PackageInfo packageInfo, final String locale, final boolean isNewPackage, final ArrayList<AppCachedInfo> updatedInfos,
                                final ArrayList<String> removedInfos) {
        if (policies != null) {
            // Counts every resolved item, including null or filtered ones, so one visible activity
            // plus a filtered one still counts as multi-entry.
            boolean isMultiEntry = policies.size() > 1;
            for (ResolveInfo policy : policies) {
                if (policy != null) {
                    if (componentFilter != null && componentFilter.matches(policy.activityInfo.packageName, null)) {
                        continue;
                    }
                    String componentKey = IconCodec.createComponentKey(policy.activityInfo.packageName, policy.activityInfo.name);
                    CraterApplicationInfo info = (components != null) ? components.get(componentKey) : null;
                    boolean getUsageInfo = false;
                    if (info == null) {
                        getUsageInfo = true;
                        info = new CraterApplicationInfo();
                        info.componentName = new ComponentName(policy.activityInfo.packageName, policy.activityInfo.name);
                        info.packageName = policy.activityInfo.packageName;
                    } else {
                        if (components != null) {
                            // Taking found entries out of the map leaves only the components that
                            // disappeared.
                            components.remove(componentKey);
                        }
                    }
                    info.flags = policy.activityInfo.applicationInfo.flags;
                    info.label = getLabel(policy);
                    if (packageInfo != null) {
                        info.firstInstallTime = packageInfo.firstInstallTime;
                        info.lastUpdateTime = packageInfo.lastUpdateTime;
                        info.versionCode = packageInfo.versionCode;
                    }
                    AppCachedInfo appInfo = (appLabels != null) ? appLabels.get(componentKey) : null;
                    //如果找不到项，请只从包管理器中加载数据
                    if (appInfo == null) {
                        IconCache iconCache = labelCache.getResolveIconCache(policy);
                        iconCache.lastUpdateTime = info.lastUpdateTime;
                        iconCache.versionCode = info.versionCode;
                        info.icon = iconCache.icon;
                        appInfo = new AppCachedInfo();
                        appInfo.componentName = info.componentName.flattenToString();
                        appInfo.label = info.label;
                        appInfo.locale = locale;
                        appInfo.iconCache = iconCache;
                        if (isNewPackage) {
                            //新安装的包，重置使用数据
                            appInfo.usageInfo.lastLaunchTime=-1L;
                        }
                        labelCache.getUsageCount(appInfo);
                    }
                    //否则，我们需要确保缓存的标签和图标数据是最新的
                    else {
                        labelCache.fillResolveIconCache(policy, appInfo.iconCache);
                        appInfo.iconCache.lastUpdateTime = info.lastUpdateTime;
                        appInfo.iconCache.versionCode = info.versionCode;

                        info.icon = appInfo.iconCache.icon;
                        //记录需要更新的缓存项
                        appInfo.label = info.label;
                        appInfo.locale = locale;
                        if (isNewPackage) {
                            //新安装的包，重置使用数据
                            appInfo.usageInfo.lastLaunchTime=-1L;
                        }
                        if (updatedInfos != null) {
                            updatedInfos.add(appInfo);
                        }
                    }
                    //新的组件加入已安装列表
                    if (getUsageInfo) {
                        if (isNewPackage) {
                            info.appUsageInfo=appInfo.usageInfo;
                            labelCache.clearUsage(componentKey);
                        }
                        info.isMultiEntry = isMultiEntry;
                        synchronized (lock) {
                            // While the list is not loaded, new entries are simply dropped.
                            if (this.installedApps != null) {
                                this.installedApps.add(info);
                                installedPackages.add(info.packageName);
                            }
                        }
                    }
                }
            }
        }
        //剩余的组件已不存在于包中，从已安装列表中移除
        if (components != null && !components.isEmpty()) {
            synchronized (lock) {
                if (this.installedApps != null) {
                    for (int i = this.installedApps.size() - 1; i >= 0; i--) {
                        CraterApplicationInfo applicationInfo = this.installedApps.get(i);
                        if (components.get(applicationInfo.componentName.flattenToString()) != null) {
                            this.installedApps.remove(applicationInfo);
                        }
                    }
                }
            }

            // The leftover keys are passed back so updatePackage can remove them from the cache.
            if (removedInfos != null) {
                removedInfos.addAll(components.keySet());
            }
        }
    }

    /**
     * Gives the cache a snapshot of the loaded list, or null if it has never been loaded.
     */
    public void notifyCache() {
        AppCacheManager cacheManager = labelCache;
        if (cacheManager != null) {
            ArrayList<CraterApplicationInfo> installedApps = null;
            synchronized (lock) {
                installedApps = (this.installedApps == null) ? null : new ArrayList<>(this.installedApps);
            }
            cacheManager.syncWithInstalled(installedApps);
        }
    }

    /**
     * Returns null for an empty name. Entries come from the loaded list only when
     * useInstalledCache is set and the list is non-empty; otherwise the package is queried
     * directly, which yields null when it has no launcher activities.
     */
    public List<CraterApplicationInfo> getApplicationsFor(String packageName, boolean useInstalledCache) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        ArrayList<CraterApplicationInfo> installedApps = null;
        synchronized (lock) {
            installedApps = (this.installedApps == null) ? null : new ArrayList<>(this.installedApps);
        }

        List<CraterApplicationInfo> entries = null;
        if (useInstalledCache && installedApps != null && !installedApps.isEmpty()) {
            entries = new ArrayList<>();
            for (CraterApplicationInfo info : installedApps) {
                if (packageName.equals(info.packageName)) {
                    entries.add(info);
                }
            }
        } else {
            entries = queryEntries(packageName);
        }
        return entries;
    }

    private ArrayList<CraterApplicationInfo> queryEntries(String packageName) {
        List<ResolveInfo> policies = PackageCache.getInstance(context).queryIntentActivities(
                IconCodec.createLaunchIntent(packageName), 0);
        ArrayList<CraterApplicationInfo> result;
        if (policies != null && !policies.isEmpty()) {
            // Counted before the loop, so an activity buildAppInfo returns null for still counts
            // toward multi-entry.
            boolean isMultiEntry = policies.size() > 1;
            result = new ArrayList<>(policies.size());
            CraterApplicationInfo appInfo;
            for (ResolveInfo policy : policies) {
                appInfo = labelCache.buildAppInfo(policy);
                if (appInfo != null) {
                    appInfo.isMultiEntry = isMultiEntry;
                    result.add(appInfo);
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Labels are normalized first, and a null label becomes an empty string, so callers always get
     * non-null text.
     */
    private String getLabel(ResolveInfo appPolicy) {
        CharSequence label = IconCodec.normalizeLabel(PackageCache.getInstance(context).getLabel(appPolicy));
        return (label == null) ? "" : label.toString();
    }

    private String getLabel(ApplicationInfo appInfo) {
        CharSequence label = IconCodec.normalizeLabel(PackageCache.getInstance(context).getApplicationLabel(appInfo));
        return (label == null) ? "" : label.toString();
    }

    public void recordUsage(ComponentName componentName, long timeSinceLastUpdate, boolean delta) {
        labelCache.recordLaunch(componentName, timeSinceLastUpdate, delta);
    }

    /**
     * Returns null when the cache reports no packages; otherwise a list, possibly empty, of
     * package-level entries whose cached icon has a positive resource id and is not the default
     * icon.
     */
    public List<CraterApplicationInfo> getLaunchers() {
        List<PackageInfo> packages = labelCache.getUserPackages();
        if (packages == null || packages.isEmpty()) {
            return null;
        }
        List<CraterApplicationInfo> launchers = new ArrayList<>(packages.size());
        CraterApplicationInfo appInfo;
        for (PackageInfo info : packages) {
            if (info != null) {
                appInfo = new CraterApplicationInfo();
                appInfo.componentName = new ComponentName(info.packageName, "_org.renvetra.am.core.dummyComponentName_");
                appInfo.flags = info.applicationInfo.flags;
                appInfo.packageName = info.packageName;
                appInfo.firstInstallTime = info.firstInstallTime;
                appInfo.lastUpdateTime = info.lastUpdateTime;
                appInfo.versionCode = info.versionCode;
                AppCachedInfo cacheInfo = labelCache.getAppInfoForPackage(info);
                appInfo.label = cacheInfo.label;
                appInfo.icon = cacheInfo.iconCache.icon;
                if (cacheInfo.iconCache.iconResource > 0 && !labelCache.isDefaultIcon(appInfo.icon)) {
                    launchers.add(appInfo);
                }
            }
        }
        return launchers;
    }

    /**
     * Returns null when the package info cannot be read; the label and icon always come from the
     * package-level cache entry.
     */
    public CraterApplicationInfo getApplication(String packageName) {
        PackageInfo info = null;
        try {
            info = PackageCache.getInstance(context).getPackageInfo(packageName, 0);
        } catch (Exception ex) {
        }
        if (info == null) {
            return null;
        }
        CraterApplicationInfo appInfo = new CraterApplicationInfo();
        appInfo.componentName = new ComponentName(info.packageName, "_org.renvetra.am.core.dummyComponentName_");
        appInfo.flags = info.applicationInfo.flags;
        appInfo.packageName = info.packageName;
        appInfo.firstInstallTime = info.firstInstallTime;
        appInfo.lastUpdateTime = info.lastUpdateTime;
        appInfo.versionCode = info.versionCode;
        AppCachedInfo cacheInfo = labelCache.getAppInfoForPackage(info);
        appInfo.label = cacheInfo.label;
        appInfo.icon = cacheInfo.iconCache.icon;
        return appInfo;
    }

    public void clearCache() {
        labelCache.clearStaleEntries();
    }

    public HashSet<String> getPackageNames() {
        // A copy, so callers cannot change the cached set; empty before the list is loaded.
        synchronized (lock) {
            return (installedPackages == null) ? new HashSet<>() : new HashSet<>(installedPackages);
        }
    }

    @Override
    public void onPackageAdded(String packageName, ChangeSource changeSource) {
        addPackage(packageName);
    }

    @Override
    public void onPackageChanged(String packageName, ChangeSource changeSource) {
        updatePackage(packageName);
    }

    @Override
    public void onPackageRemoved(String packageName, ChangeSource changeSource) {
        removePackage(packageName);
    }

    @Override
    public void onPackagesAvailable(String[] packages, ChangeSource changeSource, boolean replacing) {
        if (packages == null) {
            return;
        }
        if (!replacing) {
            for (String pkg : packages) {
                addPackage(pkg);
            }
        } else {
            for (String pkg : packages) {
                updatePackage(pkg);
            }
        }
    }

    @Override
    public void onPackagesUnavailable(String[] packages, ChangeSource changeSource, boolean replacing) {
        if (packages == null) {
            return;
        }
        if (!replacing) {
            for (String pkg : packages) {
                removePackage(pkg);
            }
        } else {
            for (String pkg : packages) {
                updatePackage(pkg);
            }
        }
    }
}
