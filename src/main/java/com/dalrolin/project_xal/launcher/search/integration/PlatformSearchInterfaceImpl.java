/*
 * Acts as a process-wide singleton that gives the search module app entries, icons and click
 * handling taken from launcher data. Recommendations come from the launcher model and are
 * converted to AppEntry values. An extra display item from ShortcutAllocations takes precedence
 * when its allocationId matches. The launcher and the all-apps list are held in static weak
 * references set by setupStats and setupAllAppsList; until both are set and still reachable,
 * onClickApp stops after reporting stats and launches nothing. The extra apps are loaded lazily
 * once and cached for the life of the instance.
 */
package com.dalrolin.project_xal.launcher.search.integration;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Keep;

import com.dalrolin.project_xal.launcher.base.XalLauncherModel;
import com.dalrolin.xallauncher.Launcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.launcher.AppCacheManager;
import app.launcher.AppEntry;
import app.launcher.AppEnvironment;
import app.launcher.AppItemList;
import app.launcher.AppListManager;
import app.launcher.BadgeComponentItem;
import app.launcher.LauncherApp;
import app.launcher.AllAppsEntry;
import app.launcher.DeepLinkRouter;
import app.launcher.FlaggedItem;
import app.launcher.RecommendAppProvider;
import app.launcher.ShortcutAllocations;
import app.launcher.LauncherStatsReporter;

@Keep
public class PlatformSearchInterfaceImpl implements RecommendAppProvider {
    private static final boolean DEBUG = false;
    private static final String TAG = "SearchInterfaceImpl";
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static final PlatformSearchInterfaceImpl INSTANCE = new PlatformSearchInterfaceImpl();

    /**
     * These are weak references, so get() can return null at any time once the launcher or list
     * has been collected. Callers must check for null on each use.
     */
    private static WeakReference<Launcher> mStatsRef = new WeakReference<>(null);
    private static WeakReference<AppItemList> mAllAppsListRef = new WeakReference<>(null);
    /**
     * Null until the first lookup needs it; after that it is never reloaded.
     */
    private List<AllAppsEntry> mExtraApps = null;

    private PlatformSearchInterfaceImpl() {
    }

    public static PlatformSearchInterfaceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public List<AppEntry> getRecommendAppList(int limitCount) {

        // Each missing link in the chain yields an empty immutable list instead of null.
        AppEnvironment appEnvironment = AppEnvironment.getInstance();
        if (appEnvironment == null) {
            return Collections.emptyList();
        }
        XalLauncherModel model = appEnvironment.getModel();
        if (model == null) {
            return Collections.emptyList();
        }
        List<FlaggedItem> dataList = model.getRecommendItems(limitCount);
        if (dataList == null) {
            return Collections.emptyList();
        }
        return trans2AppInfoList(dataList);
    }

    private List<AppEntry> trans2AppInfoList(List<FlaggedItem> infos) {
        // The result keeps the size and order of the model's list, one entry per item.
        ArrayList<AppEntry> result = new ArrayList<>(infos.size());
        for (FlaggedItem info : infos) {
            result.add(trans2AppInfo(info));
        }
        return result;
    }

    private AppEntry trans2AppInfo(FlaggedItem info) {

        ensureExtraAppsInitialized();

        // Extra apps are checked first, so an extra entry with the same allocationId replaces the
        // item's own component and title.
        for (AllAppsEntry extra : mExtraApps) {
            if (extra.allocationId == info.allocationId) {
                return convertAppInfo2SearchAppInfo(extra);
            }
        }

        // Only AllAppsEntry and BadgeComponentItem are handled; any other FlaggedItem type
        // throws AssertionError.
        if (info instanceof AllAppsEntry) {
            AllAppsEntry appInfo = (AllAppsEntry) info;
            return new AppEntry(appInfo.componentName, appInfo.getTitle());
        }

        if (info instanceof BadgeComponentItem) {
            BadgeComponentItem shortcutInfo = (BadgeComponentItem) info;
            return new AppEntry(shortcutInfo.getTargetComponent(), shortcutInfo.getTitle());
        }

        throw new AssertionError("impossible");
    }

    /**
     * Each call replaces the previously stored launcher.
     */
    public static void setupStats(Launcher stats) {
        mStatsRef = new WeakReference<>(stats);
    }

    public static void setupAllAppsList(AppItemList allAppsList) {
        mAllAppsListRef = new WeakReference<>(allAppsList);
    }

    @Override
    public void onClickApp(View v, ComponentName compName, boolean fromSearch, boolean tryStartActivity) {
        if (compName == null) {
            return;
        }
        // The open is reported before the launcher and list checks, so it is counted even when
        // nothing is launched.
        LauncherStatsReporter.reportAppOpen("search_desktop", compName.getPackageName());


        Launcher controller = mStatsRef.get();
        if (controller == null) {
            return;
        }

        if (!fromSearch){
            LauncherStatsReporter.reportEvent(33706357);
        } else {
            LauncherStatsReporter.reportEvent(33696885);
        }

        // The event above is reported even if the list turns out to be unavailable here.
        AppItemList allAppsList = mAllAppsListRef.get();
        if (allAppsList == null) {
            return;
        }
        // Matches on componentName within the active items; the first match wins.
        AllAppsEntry info = findAppInfo(allAppsList.activeItems, compName);
        if (info == null) {
            return;
        }
        // launch intent
        Application context = LauncherApp.getApplication();
        // Uses the intent returned by DeepLinkRouter if there is one; otherwise falls back to the
        // entry's own intent.
        Intent intent = DeepLinkRouter.resolveIntent(context, info.intent);
        if (intent == null) {
            intent = info.intent;
        }
        // When tryStartActivity is false, the method only reports and resolves, and no activity
        // starts.
        if (tryStartActivity) {
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivitySafely(context, intent);
        }
    }

    private static void startActivitySafely(Context context, Intent intent) {
        try {
            // Any exception from the launch, such as no activity matching the intent, is
            // swallowed.
            context.startActivity(intent);
        } catch (Exception e) {
            // launch failures are ignored
        }
    }

    private static AllAppsEntry findAppInfo(ArrayList<AllAppsEntry> infos, ComponentName compName) {
        for (AllAppsEntry info : infos) {
            if (info.componentName.equals(compName)) {
                return info;
            }
        }
        return null;
    }

    @Override
    public Bitmap getIcon(ComponentName compName) {

        // Icon lookup order is: the app list manager's items, then the extra apps, then the app
        // cache, then the default icon.
        for (AllAppsEntry info : AppListManager.getInstance().getItems()) {
            if (info.componentName.equals(compName)) {
                return info.icon;
            }
        }

        ensureExtraAppsInitialized();

        for (AllAppsEntry info : mExtraApps) {
            if (info.componentName.equals(compName)) {
                return info.icon;
            }
        }

        AppCacheManager cacheManager = AppCacheManager.getInstance();
        try {
            // Any exception while reaching the cached icon falls back to the default icon.
            return cacheManager.getAppInfoForComponent(compName).iconCache.icon;
        } catch (Exception e) {
            return cacheManager.getDefaultIcon();
        }
    }

    private static AppEntry convertAppInfo2SearchAppInfo(AllAppsEntry src) {
        return new AppEntry(src.componentName, src.getTitle());
    }

    @Override
    public List<AppEntry> getExtraApps() {

        // Builds a new list on each call, in the order of the cached extra apps.
        ArrayList<AppEntry> resultList = new ArrayList<>();
        ensureExtraAppsInitialized();

        for (AllAppsEntry extra : mExtraApps) {
            resultList.add(convertAppInfo2SearchAppInfo(extra));
        }
        return resultList;
    }

    private void ensureExtraAppsInitialized() {
        if (mExtraApps == null) {
            Context context = LauncherApp.getContext();
            mExtraApps = ShortcutAllocations.getDisplayItems(context);
        }
    }
}
