/*
 * Maps package names to provider ids loaded through CategoryLookup and groups them into
 * CacheSnapshot objects. startAsyncLoad runs a background task that registers the categories of
 * installed packages and then makes the category HTTP call, whose error code becomes the task
 * result. awaitPendingTask lets a caller block until that task finishes, within 8 s of its start.
 * Registration, lookup and snapshot building are synchronized on the instance, while pendingTask
 * and lastRunTime are not.
 */
package app.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.util.SparseArray;

import bolts.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The singleton is created when the class loads, so LauncherApp must already return a context
 * then. It maps package names to provider ids.
 */
public class ProviderCacheManager {
    private static ProviderCacheManager instance = new ProviderCacheManager();
    private long lastRunTime = 0;
    private final CategoryLookup providerLoader;
    private Task<Integer> pendingTask = null;
    private final Map<String, ProviderInfo> providers;

    public static ProviderCacheManager getInstance() {
        return instance;
    }

    public ProviderCacheManager() {
        Context context = LauncherApp.get();
        this.providerLoader = new CategoryLookup(context);
        this.providers = new HashMap(16);
    }

    public CacheSnapshot getSnapshot(Set<String> set) {
        return buildSnapshot(set);
    }

    public void loadProviders(String[] strArr) {
        List<SortableAppEntry> categories = this.providerLoader.getCategories(strArr);
        registerProviders(LauncherApp.get(), categories);
    }

    /**
     * Groups every package that is not in the excluded set by provider id; a null set excludes
     * nothing. Only groups with a positive id are kept. Example: a→1, b→1, c→0 gives one group, id
     * 1, holding a and b.
     */
    private synchronized CacheSnapshot buildSnapshot(Set<String> set) {
        CacheSnapshot cacheSnapshot = new CacheSnapshot();
        SparseArray sparseArray = new SparseArray(10);
        for (Map.Entry<String, ProviderInfo> entry : this.providers.entrySet()) {
            String key = entry.getKey();
            if (set == null || !set.contains(key)) {
                ProviderInfo value = entry.getValue();
                CacheSnapshot.Group group = (CacheSnapshot.Group) sparseArray.get(value.providerId);
                if (group == null) {
                    group = new CacheSnapshot.Group();
                    group.id = value.providerId;
                    group.name = value.authority;
                    sparseArray.put(value.providerId, group);
                }
                group.entries.add(new CacheSnapshot.Entry(key, 0L));
            }
        }
        // SparseArray keeps its keys sorted, so the groups come out in ascending id order.
        for (int i = 0; i < sparseArray.size(); i++) {
            CacheSnapshot.Group group = (CacheSnapshot.Group) sparseArray.valueAt(i);
            if (group.id > 0 && group.entries.size() >= 1) {
                cacheSnapshot.groups.add(group);
            }
        }
        return cacheSnapshot;
    }

    /**
     * Skips the launcher's own package, negative ids and packages already present, so the first id
     * registered for a package is kept. The group name is the own package name plus ":provider/"
     * plus the id.
     */
    private synchronized void registerProviders(Context context, List<SortableAppEntry> list) {
        if (list == null) {
            return;
        }
        for (SortableAppEntry sortableAppEntry : list) {
            int id = sortableAppEntry.id;
            String entryPackage = sortableAppEntry.packageName;
            String packageName = context.getPackageName();
            if (!packageName.equals(entryPackage) && id >= 0 && !this.providers.containsKey(entryPackage)) {
                ProviderInfo providerInfo = new ProviderInfo();
                providerInfo.providerId = id;
                providerInfo.authority = packageName + ":provider/" + id;
                this.providers.put(entryPackage, providerInfo);
            }
        }
    }

    public void awaitPendingTask() {
        Task<Integer> task = this.pendingTask;
        if (task == null) {
            return;
        }
        // pendingTask is cleared before waiting, so only the first caller after a load can wait on
        // it.
        this.pendingTask = null;
        if (task.isCompleted()) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long startTime = this.lastRunTime;
        // Only waits while the load started less than 8 s ago.
        if (now - startTime < 8000) {
            long elapsed = now - startTime;
            try {
                // The timeout is what remains of the 8 s budget. A load started 3 s ago gets up to 5
                // s more. Wait failures are ignored.
                task.waitForCompletion(8000 - elapsed, TimeUnit.MILLISECONDS);
            } catch (Exception unused) {
            }
        }
    }

    public int startAsyncLoad(final Context context) {
        this.pendingTask = Task.call(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                ProviderCacheManager.this.loadProviders(BoosterUtils.getInstalledPackageNames(context));
                CategoryRequest categoryRequest = new CategoryRequest(context, true);
                return new HttpCall<>(context, new CategoryUpload(categoryRequest), new CategoryParser(categoryRequest)).execute().errorCode;
            }
        }, Task.BACKGROUND_EXECUTOR);
        // The timer starts just after the task is submitted, so the 8 s budget is measured from
        // slightly after the work began.
        this.lastRunTime = SystemClock.uptimeMillis();
        return 0;
    }

    /**
     * Returns -1 for a package that has no registered provider.
     */
    public synchronized int getProviderId(String packageName) {
        ProviderInfo providerInfo = this.providers.get(packageName);
        if (providerInfo != null) {
            return providerInfo.providerId;
        }
        return -1;
    }

    public static int mapErrorCode(int code) {
        return mapErrorCodeWithDefault(code, -200);
    }

    /**
     * -24 maps to -301, -23 to 7, -22 to -302 and -21 to -303. Any other code gets defaultCode.
     */
    public static int mapErrorCodeWithDefault(int code, int defaultCode) {
        if (code == -24) {
            return -301;
        }
        if (code != -23) {
            if (code != -22) {
                return code != -21 ? defaultCode : -303;
            }
            return -302;
        }
        return 7;
    }

    static class ProviderInfo {
        public String authority;
        public int providerId;

        private ProviderInfo() {
        }
    }
}
