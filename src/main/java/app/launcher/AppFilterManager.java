package app.launcher;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Loads the launchable apps into the app cache in the background, so their labels and icons are
 * ready when the home screen first shows them, and starts the apps' category load
 * (ProviderCacheManager). One load per process.
 */
public final class AppFilterManager {
    private static final AppFilterManager INSTANCE = new AppFilterManager();
    private volatile boolean started;

    private AppFilterManager() {
    }

    public static AppFilterManager getInstance() {
        return INSTANCE;
    }

    public void startAsyncLoad(Context context) {
        if (started) {
            return;
        }
        started = true;
        final Context appContext = context.getApplicationContext();
        // the apps' categories: the ones stored, then the category server's for the installed apps
        ProviderCacheManager.getInstance().startAsyncLoad(appContext);
        TaskExecutorHub.getParallelExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCacheManager cache = AppCacheManager.getInstance();
                List<ResolveInfo> launchers = IconCodec.queryLaunchers(appContext, 0);
                if (cache == null || launchers == null) {
                    return;
                }
                java.util.Map<String, AppCachedInfo> known = cache.getAppInfos(true);
                java.util.ArrayList<AppCachedInfo> added = new java.util.ArrayList<>();
                String locale = java.util.Locale.getDefault().toString();
                for (ResolveInfo info : launchers) {
                    String key = IconCodec.createComponentKey(info.activityInfo.packageName, info.activityInfo.name);
                    if (!known.containsKey(key)) {
                        AppCachedInfo row = new AppCachedInfo();
                        row.componentName = key;
                        CharSequence label = IconCodec.normalizeLabel(PackageCache.getInstance(appContext).getLabel(info));
                        row.label = label == null ? "" : label.toString();
                        row.locale = locale;
                        row.iconCache = cache.getResolveIconCache(info);
                        added.add(row);
                    }
                }
                cache.addAppInfos(added, null);
            }
        });
    }
}
