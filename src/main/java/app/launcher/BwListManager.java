/*
 * Builds and caches named package lists that classify apps, and tracks recently stopped packages
 * together with a priority for each. loadBwLists parses a JSON file, read through CacheFileStore,
 * into fixed keys. It then enlarges the critical list with packages that share listed user ids and
 * with persistent system apps. It enlarges the non-critical list with installed packages that
 * match listed prefixes. getBwLists keeps that result in a static map. markStopped records a
 * back-dated stop time and a priority per package, which wasRecentlyStopped and getPriority read,
 * each under the lock of its own map.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lib.lboost.sword.taskmanager.OptimizerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BwListManager {

    public static final byte[] signatureBytesA = {102, 55, 54, -122, 86, 54, -74};
    public static final byte[] signatureBytesB = {-30, 87, 102, -10, -30};
    private static HashMap<String, List<String>> cachedLists = null;
    private static int version = -1;
    private static HashMap<String, Long> stopTimes = new HashMap<>();
    private static HashMap<String, Integer> priorities = new HashMap<>();
    private static HashMap<String, List<String>> whitelistByKey = new HashMap<>();


    /**
     * Returns the package names of rows whose _type is 103, newest first by descending _id. Any
     * exception ends the read and returns the names collected so far; this includes a null cursor
     * failing on moveToFirst. The cursor, when present, is closed on every path.
     */
    public static List<String> queryPackages(Context context) {
        List<String> arrayList = new ArrayList<>();
        Cursor query = null;
        try {
            query = context.getContentResolver().query(OptimizerProvider.CONTENT_URI, null, "_type=103", null, "_id DESC");
            if (query.moveToFirst()) {
                do {
                    arrayList.add(query.getString(query.getColumnIndex("_pkg")));
                } while (query.moveToNext());
            }
        } catch (Exception e) {
            if (query != null) {
                query.close();
                return arrayList;
            }
            return arrayList;
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
        if (query == null) {
            return arrayList;
        }
        query.close();
        return arrayList;
    }

    /**
     * Both the method and the inner block lock the class, so only one check-and-load runs at a
     * time. loadBwLists always inserts its keys, so the cached map is never empty and is reused
     * after the first load. Callers share the same map and lists, not copies.
     */
    public static synchronized HashMap<String, List<String>> getBwLists(Context context) {
        HashMap<String, List<String>> hashMap;
        synchronized (BwListManager.class) {
            if (cachedLists == null || cachedLists.isEmpty()) {
                cachedLists = loadBwLists(context);
            }
            hashMap = cachedLists;
        }
        return hashMap;
    }

    /**
     * Every key is registered with an empty list before parsing, so callers see all thirteen keys
     * even when the file is missing or cannot be parsed.
     */
    public synchronized static HashMap<String, List<String>> loadBwLists(Context context){
        Log.v("BWListManager", "current bw version is " + version);
        HashMap<String, List<String>> lists = new HashMap<>();

        ArrayList<String> imList = new ArrayList<>();
        lists.put("im", imList);
        ArrayList<String> musicList = new ArrayList<>();
        lists.put("music", musicList);
        ArrayList<String> criticalPackageList = new ArrayList<>();
        lists.put("criticalPackage", criticalPackageList);

        ArrayList<String> criticalUidList = new ArrayList<>();
        lists.put("criticalUid", criticalUidList);

        ArrayList<String> alarmList = new ArrayList<>();
        lists.put("alarm", alarmList);

        ArrayList<String> groupList = new ArrayList<>();
        lists.put("group", groupList);

        ArrayList<String> nonCriticalPackageList = new ArrayList<>();
        lists.put("nonCriticalPackage", nonCriticalPackageList);

        // package name prefixes; not exposed in the map, matched against installed packages below
        ArrayList<String> nonCriticalPrefixList = new ArrayList<>();
        ArrayList<String> cgList = new ArrayList<>();
        lists.put("cg", cgList);
        ArrayList<String> nc1List = new ArrayList<>();
        lists.put("nc1", nc1List);
        ArrayList<String> nc2List = new ArrayList<>();
        lists.put("nc2", nc2List);
        ArrayList<String> ugList = new ArrayList<>();
        lists.put("ug", ugList);
        ArrayList<String> cpList = new ArrayList<>();
        lists.put("cp", cpList);
        ArrayList<String> biList = new ArrayList<>();
        lists.put("bi", biList);
        try {
            // A null content skips parsing entirely and leaves version unchanged.
            String content = CacheFileStore.readString(context, "optimizer.dat");
            if (content != null) {
                JSONObject jSONObject = new JSONObject(content);
                // The reads run in order, and getJSONArray throws when a key holds something other
                // than an array. A failure part-way therefore leaves earlier lists filled and
                // later ones empty, and skips the derived additions and the version update below.
                readJsonList(jSONObject, "cg", cgList);
                readJsonList(jSONObject, "nc1", nc1List);
                readJsonList(jSONObject, "nc2", nc2List);
                readJsonList(jSONObject, "ug", ugList);
                readJsonList(jSONObject, "music", musicList);
                readJsonList(jSONObject, "im", imList);
                readJsonList(jSONObject, "criticalPackage", criticalPackageList);
                readJsonList(jSONObject, "criticalUid", criticalUidList);
                readJsonList(jSONObject, "alarm", alarmList);
                readJsonList(jSONObject, "group", groupList);
                readJsonList(jSONObject, "nonCriticalPackage", nonCriticalPackageList);
                readJsonList(jSONObject, "nonCriticalPackage2", nonCriticalPrefixList);
                readJsonList(jSONObject, "cp", cpList);
                readJsonList(jSONObject, "bi", biList);
                // findSharedUidPackages fetches the installed list again on its own; this copy
                // feeds the other two helpers.
                List<PackageInfo> installedPackages = PackageUtils.getInstalledPackages(context);
                // Each addAll inserts at index 0, so the persistent system apps, added second,
                // come first. They are followed by the shared-uid packages and then the names read
                // from the file. Duplicates are kept.
                criticalPackageList.addAll(0, findSharedUidPackages(context, criticalUidList));
                criticalPackageList.addAll(0, findPersistentSystemApps(installedPackages));
                nonCriticalPackageList.addAll(0, findPackagesByPrefix(context, nonCriticalPrefixList, installedPackages));
                // The file's version is recorded only after the parse completes, and the next load
                // logs it.
                version = CacheFileStore.getVersion(context, "optimizer.dat");
            }
        } catch (Exception e) {
            // keep whatever was read before the failure
        }

        return lists;
    }

    /**
     * Collects installed packages whose non-empty sharedUserId appears in the given list. A null
     * or empty installed list yields an empty result.
     */
    private static List<String> findSharedUidPackages(Context context, List<String> sharedUids) {
        List<PackageInfo> packages = PackageUtils.getInstalledPackages(context);
        List<String> arrayList = new ArrayList<>();
        if (!(packages == null || packages.isEmpty())) {
            for (PackageInfo packageInfo : packages) {
                if (!TextUtils.isEmpty(packageInfo.sharedUserId) && sharedUids.contains(packageInfo.sharedUserId)) {
                    arrayList.add(packageInfo.packageName);
                }
            }
        }
        return arrayList;
    }

    /**
     * A missing key leaves the list untouched. Elements are appended after any entries the list
     * already holds.
     */
    private static void readJsonList(JSONObject jSONObject, String key, List<String> list) throws Exception {
        if (jSONObject.has(key)) {
            JSONArray jSONArray = jSONObject.getJSONArray(key);
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    list.add(jSONArray.getString(i));
                }
            }
        }
    }

    /**
     * Null entries, and entries without applicationInfo, are skipped. For example, flags
     * FLAG_SYSTEM plus FLAG_PERSISTENT qualify, while FLAG_PERSISTENT alone does not.
     */
    private static List<String> findPersistentSystemApps(List<PackageInfo> list) {
        List<String> arrayList = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (PackageInfo packageInfo : list) {
                if (packageInfo != null) {
                    if (packageInfo.applicationInfo != null) {
                        int flags = packageInfo.applicationInfo.flags;
                        // system app or updated system app, that is also persistent
                        boolean isSystem = (flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                        if (isSystem && (flags & ApplicationInfo.FLAG_PERSISTENT) != 0) {
                            arrayList.add(packageInfo.packageName);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Each installed package is added at most once, on the first prefix it starts with; an empty
     * prefix matches every package. A null or empty prefix list returns an immutable empty list,
     * which the caller's addAll accepts.
     */
    private static List<String> findPackagesByPrefix(Context context, List<String> list, List<PackageInfo> installedPackages) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> arrayList = new ArrayList<>();
        if (!(installedPackages == null || installedPackages.isEmpty())) {
            for (PackageInfo packageInfo : installedPackages) {
                if (!TextUtils.isEmpty(packageInfo.packageName)) {
                    for (String prefix : list) {
                        if (packageInfo.packageName.startsWith(prefix)) {
                            arrayList.add(packageInfo.packageName);
                            break;
                        }
                    }
                }
            }
        }
        return arrayList;
    }


    /**
     * Checks for an exact, case-sensitive match in the list stored under key. An empty name or
     * key, or an unknown key, returns false.
     */
    static boolean isWhitelisted(String packageName, String key) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(key)) {
            return false;
        }
        synchronized (whitelistByKey) {
            List<String> list = whitelistByKey.get(key);
            if (list == null) {
                return false;
            } else if (list.contains(packageName)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The context is ignored; the call delegates to the package-level overload.
     */
    public static boolean isWhitelisted(Context context, String packageName, String key) {
        return isWhitelisted(packageName, key);
    }

    /**
     * True only when the recorded stop time lies in the past and at most 180000 ms earlier,
     * measured on the elapsed-realtime clock. Time spent in deep sleep therefore counts toward the
     * window.
     */
    static boolean wasRecentlyStopped(String packageName, boolean flag, long time) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        synchronized (stopTimes) {
            Long stoppedAt = stopTimes.get(packageName);
            if (stoppedAt != null) {
                long stopTime = stoppedAt;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime > stopTime && elapsedRealtime <= (180000 + stopTime)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean wasRecentlyStopped(Context context, String packageName, boolean flag, long time) {
        return wasRecentlyStopped(packageName, flag, time);
    }

    /**
     * A package that was never marked gets 102; markStopped assigns 100 or 101.
     */
    static int getPriority(String packageName) {
        synchronized (priorities) {
            if (priorities.containsKey(packageName)) {
                return priorities.get(packageName);
            }
            return 102;
        }
    }

    public static int getPriority(Context context, String packageName) {
        return getPriority(packageName);
    }

    /**
     * elapsed moves the stored stop time back by that many milliseconds. A value above 1 gives
     * priority 101, otherwise 100.
     */
    static void markStopped(String packageName, long elapsed) {
        if (!TextUtils.isEmpty(packageName)) {
            synchronized (priorities) {
                if (elapsed > 1) {
                    priorities.put(packageName, 101);
                } else {
                    priorities.put(packageName, 100);
                }
            }
            synchronized (stopTimes) {
                stopTimes.put(packageName, Long.valueOf(SystemClock.elapsedRealtime() - elapsed));
            }
        }
    }

    /**
     * The stop time is back-dated by 90000 ms, so priority becomes 101. The package counts as
     * recently stopped for about 90 more seconds, since 90000 + 90000 reaches the 180000 ms
     * window. Exceptions are swallowed.
     */
    public static void markStopped(Context context, String packageName) {
        try {
            Log.v("BWListManager", packageName + "  is stopped");
            markStopped(packageName, 90000);
        } catch (Exception e) {
        }
    }

}
