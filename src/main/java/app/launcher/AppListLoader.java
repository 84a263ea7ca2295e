/*
 * Builds the app lists from AppListManager entries. Hidden entries, home-screen packages and one
 * fixed package are skipped, and each remaining package becomes one AppLockItem. Packages named in
 * the featured asset file go to the locked list and the rest to the unlocked list. A repeated
 * entry for a package is merged into the first item by appending its title to that item's label.
 * Both lists are sorted and joined into allApps, then all three are published through the static
 * fields, which callers read after loadApps returns.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalrolin.project_xal.launcher.applock.activity.AppLockMainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AppListLoader {


    /**
     * loadApps replaces this list rather than refilling it, so a reference taken before a reload
     * keeps the old contents.
     */
    public static ArrayList<ChildItem> allApps = new ArrayList<ChildItem>();
    public static ArrayList<ChildItem> lockedApps = new ArrayList<ChildItem>();
    public static ArrayList<ChildItem> unlockedApps = new ArrayList<ChildItem>();

    public static LinkedList<String> featuredPackages;

    public static void clearLists() {
        if (allApps != null) {
            lockedApps.clear();
            allApps.clear();
        }
    }

    /**
     * Example: label "Mail" and second name "Mail Pro" give "Mail / Mail Pro".
     */
    private static void appendLabel(AppLockItem appLockItem, String secondName) {
        appLockItem.setLabel(new StringBuffer().append(appLockItem.getLabel()).append(" / ")
                .append(secondName).toString());
    }

    public static void loadApps(Context context) {
        HashMap<String, AppLockItem> uniqueApps = new HashMap<String, AppLockItem>();

        clearLists();

        // These local lists shadow the static fields, so the published lists are swapped in only
        // once they are fully built and sorted.
        ArrayList<ChildItem> lockedApps = new ArrayList<ChildItem>();
        ArrayList<ChildItem> unlockedApps = new ArrayList<ChildItem>();

        featuredPackages = loadFeatured(context);

        long time = System.currentTimeMillis();
        List<AllAppsEntry> items = AppListManager.getInstance().getItems();
        List<String> homepackages = LauncherAppQuery.getHomePackages(context);
        for (AllAppsEntry ri: items) {
            final String packageItem = ri.packageName;
            if ("com.example.homescreen".equals(packageItem)) {
                continue;
            }
            if (ri.isHidden()) {
                continue;
            }
            if (homepackages.contains(packageItem)) {
                // exclude home packages
                continue;
            }

            CharSequence cs = ri.getTitle();
            // Falls back to the package name when the entry has no title.
            String tempName = TextUtils.isEmpty(cs) ? packageItem : cs.toString();

            final AppLockItem app = uniqueApps.get(packageItem);
            if (app == null) {
                if (featuredPackages.contains(packageItem)) {
                    boolean isLocked = isLocked(context, packageItem);
                    boolean isFirstLaunchLocked = isFirstLaunchLocked(context, packageItem);
                    // Until the proxy has started, lock state comes from isFirstLaunchLocked,
                    // which reports every featured app as locked while the first-launch flag is
                    // still true.
                    if (!AppLockMainActivity.isProxyStarted(context)) {
                        isLocked = isFirstLaunchLocked;
                    }
                    AppLockItem item = new AppLockItem(ri, tempName, packageItem, true, isLocked);
                    lockedApps.add(item);
                    uniqueApps.put(packageItem, item);
                } else {
                    AppLockItem item = new AppLockItem(ri, tempName, packageItem, false, isLocked(context, packageItem));
                    unlockedApps.add(item);
                    uniqueApps.put(packageItem, item);
                }
            } else {
                appendLabel(app, tempName);
            }
        }

        // Among items with the same lock state, featured apps keep the order of the asset file.
        Collections.sort(lockedApps, new AppComparator(featuredPackages)); // sort featured apps according to our file
        // The remaining apps sort locked first, then by label.
        Collections.sort(unlockedApps, new AppComparator());

        ArrayList<ChildItem> allApps = new ArrayList<ChildItem>();
        allApps.addAll(lockedApps);
        allApps.addAll(unlockedApps);
        AppListLoader.lockedApps = lockedApps;
        AppListLoader.unlockedApps = unlockedApps;
        AppListLoader.allApps = allApps;
    }

    private static boolean isLocked(Context context, String packageItem) {
        return LockedAppStore.isLocked(packageItem);
    }

    /**
     * Returns true while "key_first_launch" is unset or true; only once it is false does the
     * stored locked set decide.
     */
    private static boolean isFirstLaunchLocked(Context context, String packageItem) {
        boolean affected = LockPrefs.getInstance().getBoolean("key_first_launch", true);
        if (affected) {
            return true;
        }
        return LockedAppStore.isLocked(packageItem);
    }

    // Reads the encrypted featured package names from the asset file, one per line.
    private static LinkedList<String> loadFeatured(Context context) {
        LinkedList<String> featuredApps = new LinkedList<String>();
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(AssetUtils.open(context, "featured.dat"));
            bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            // Blank lines are skipped both before and after decryption. An exception stops
            // reading, and the names read so far are returned, which may be an empty list.
            while ((line = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    String packageName = line; // decrypt
                    packageName = StringDecryptor.decrypt(packageName);
                    if (!TextUtils.isEmpty(packageName)) {
                        featuredApps.add(packageName);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed in finally, whether or not reading failed.
            IoUtils.close(inputStreamReader);
            IoUtils.close(bufferedReader);
        }
        return featuredApps;
    }

    /**
     * Returns the application label trimmed of outer whitespace. Falls back to the package name
     * when appInfo is null, when the label is empty, or when loading the label throws.
     */
    public static String resolveLabel(String packageName, ApplicationInfo appInfo, PackageManager pm) {
        String label = packageName;
        try {
            if (appInfo != null) {
                CharSequence sequence = appInfo.loadLabel(pm);
                if (TextUtils.isEmpty(sequence)) {
                    sequence = packageName;
                }
                label = sequence.toString().trim();
            }
        } catch (Exception e) {
            // fall back to the package name
        }
        return label;
    }
}
