package app.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.util.LongSparseArray;

import com.dalrolin.project_xal.launcher.core.LauncherApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.renvetra.am.core.ApplicationModule;
import org.renvetra.am.core.CraterApplicationInfo;

/**
 * Manages all the app list
 */
public class AppListManager {

    /**
     * volatile is required by the double-checked locking in getInstance(), so another thread never
     * reads a reference to a partly built manager.
     */
    private static volatile AppListManager instance;
    /**
     * Orders by descending timeC, then descending lastUsed, then descending timeB, so the largest
     * values come first.
     */
    private static Comparator<AllAppsEntry> sortByUsage = new Comparator<AllAppsEntry>() {
        @Override
        public int compare(AllAppsEntry left, AllAppsEntry right) {
            if (right.timeC != left.timeC) {
                return Long.compare(right.timeC, left.timeC);
            } else {
                if (right.lastUsed != left.lastUsed) {
                    return Long.compare(right.lastUsed, left.lastUsed);
                } else {
                    return Long.compare(right.timeB, left.timeB);
                }
            }
        }
    };
    /**
     * Locked entries always come before unlocked ones, and locked ones are ordered by descending
     * sortKey. Unlocked entries fall back to the same order as sortByUsage.
     */
    private static Comparator<AllAppsEntry> sortByPinnedThenUsage = new Comparator<AllAppsEntry>() {
        @Override
        public int compare(AllAppsEntry left, AllAppsEntry right) {
            if (left.isLocked() && !right.isLocked()) {
                return -1;
            }
            if (!left.isLocked() && right.isLocked()) {
                return 1;
            }
            if (left.isLocked() && right.isLocked()) {
                return Long.compare(right.sortKey, left.sortKey);
            }
            if (right.timeC != left.timeC) {
                return Long.compare(right.timeC, left.timeC);
            } else {
                if (right.lastUsed != left.lastUsed) {
                    return Long.compare(right.lastUsed, left.lastUsed);
                } else {
                    return Long.compare(right.timeB, left.timeB);
                }
            }
        }
    };
    /**
     * All the apps
     */
    protected final List<AllAppsEntry> items;
    /**
     * This map is the source of truth and items is rebuilt from it. Entries with equal getKey()
     * values replace each other, so the list never holds two entries for one key.
     */
    protected final HashMap<ComponentUserKey, AllAppsEntry> itemsByKey;
    /**
     * The labels
     */
    private HashMap<CharSequence, String> labelCache;
    /**
     * Package names of the multi-entry apps
     */
    private Set<String> multiEntrySet = null;
    /**
     * Sort by latest
     */
    private Comparator<FlaggedItem> sortByRecentInstall = new Comparator<FlaggedItem>() {
        @Override
        public int compare(FlaggedItem left, FlaggedItem right) {
            // Newest sortKey first.
            return Long.compare(right.sortKey, left.sortKey);
        }
    };
    /**
     * Sort by usage
     */
    private Comparator<FlaggedItem> sortByRecentUse = new Comparator<FlaggedItem>() {
        @Override
        public int compare(FlaggedItem left, FlaggedItem right) {
            // Highest usageCount first.
            return (int) (right.usageCount - left.usageCount);
        }
    };
    /**
     * Sort by last open
     */
    private Comparator<FlaggedItem> sortByLastOpen = new Comparator<FlaggedItem>() {
        @Override
        public int compare(FlaggedItem left, FlaggedItem right) {
            // Most recent timeB first.
            return Long.compare(right.timeB, left.timeB);
        }
    };
    /**
     * Sort by order
     */
    private Comparator<FlaggedItem> sortByOrder = new Comparator<FlaggedItem>() {
        @Override
        public int compare(FlaggedItem left, FlaggedItem right) {
            // Ascending row (cellY), with ties broken by ascending column (cellX).
            if (left.cellY != right.cellY) {
                return left.cellY - right.cellY;
            } else {
                return left.cellX - right.cellX;
            }
        }
    };
    /**
     * Label resolver
     */
    private LabelResolver labelResolver;
    /**
     * Sort comparators
     */
    private SortComparators sortProvider;

    /**
     * The resolver and comparators keep the context from creation time; reset() replaces both.
     */
    private AppListManager() {
        items = new ArrayList<>();
        itemsByKey = new HashMap<>();
        labelCache = new HashMap<>();
        labelResolver = new LabelResolver(AppEnvironment.getInstance().getContext());
        sortProvider = new SortComparators(AppEnvironment.getInstance().getContext());
    }

    public static AppListManager getInstance() {
        if (instance == null) {
            synchronized (AppListManager.class) {
                if (instance == null) {
                    instance = new AppListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy. Every put, remove or reset clears and refills it.
     */
    public List<AllAppsEntry> getItems() {
        return items;
    }

    /**
     * Clearing the map first drops every entry that is not in itemList. The label cache is cleared
     * by rebuild(), so labels are resolved again with the new resolver.
     */
    public void reset(List<AllAppsEntry> itemList) {
        labelResolver = new LabelResolver(AppEnvironment.getInstance().getContext());
        sortProvider = new SortComparators(AppEnvironment.getInstance().getContext());
        itemsByKey.clear();
        addItems(itemList);
    }

    public void addItems(List<AllAppsEntry> itemList) {
        putItems(itemList);
    }

    /**
     * If itemList holds two entries with one key, the later one wins. Each call rebuilds and
     * re-sorts the whole list.
     */
    public void putItems(List<AllAppsEntry> itemList) {
        for (AllAppsEntry item : itemList) {
            itemsByKey.put(item.getKey(), item);
        }
        rebuild();
    }

    /**
     * Keys that are not present are ignored.
     */
    public void removeItems(List<AllAppsEntry> itemList) {
        for (AllAppsEntry item : itemList) {
            itemsByKey.remove(item.getKey());
        }
        rebuild();
    }

    /**
     * The label cache is cleared before anything is resolved, so no label from the previous
     * resolver survives a rebuild.
     */
    private void rebuild() {
        labelCache.clear();
        items.clear();

        items.addAll(itemsByKey.values());
        // The category order is applied first. Collections.sort is stable, and each label bucket
        // is filled in this order, so entries that share a label keep their category order after
        // grouping.
        Collections.sort(items, sortProvider.getCategoryComparator());
        Locale locale = AppEnvironment.getInstance().getContext().getResources().getConfiguration().locale;
        boolean chinese = locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.getLanguage().equals("zh");

        if (chinese) {
            // group items by resolved label
            TreeMap<String, ArrayList<AllAppsEntry>> map = new TreeMap<>(sortProvider.getStringComparator());
            for (AllAppsEntry item : items) {
                String name = getLabel(item.getTitle());
                ArrayList<AllAppsEntry> rs = map.get(name);
                if (rs == null) {
                    rs = new ArrayList<>();
                    map.put(name, rs);
                }
                rs.add(item);
            }
            List<AllAppsEntry> cleanupSet = new ArrayList<>(items.size());
            for (Map.Entry<String, ArrayList<AllAppsEntry>> entry : map.entrySet()) {
                cleanupSet.addAll(entry.getValue());
            }
            items.clear();
            items.addAll(cleanupSet);
        } else {
            // just collect labels
            for (AllAppsEntry item : items) {
                // Only fills the label cache; the list keeps its category order.
                getLabel(item.getTitle());
            }
        }
    }

    /**
     * Lookups match keys by equals(), so String titles hit by content. A null result from the
     * resolver is never cached and is resolved again on every call.
     */
    public String getLabel(CharSequence name) {
        String label = labelCache.get(name);
        if (label == null) {
            label = labelResolver.resolve(name);
            labelCache.put(name, label);
        }
        return label;
    }

    public AllAppsEntry getItemByKey(ComponentUserKey key) {
        return itemsByKey.get(key);
    }

    /**
     * Get top apps based on user's historical usage record.
     */
    public List<AllAppsEntry> getTopItems(int itemCount, int likeCount) {
        // Returns null rather than an empty list when there are no items.
        if (items == null || items.isEmpty()) {
            return null;
        }

        long now = System.currentTimeMillis();
        ArrayList<AllAppsEntry> lockedItems = new ArrayList<>(5);
        ArrayList<AllAppsEntry> mostUsedItems = new ArrayList<>(20);
        ArrayList<AllAppsEntry> recentUsedItems = new ArrayList<>(20);

        for (AllAppsEntry item : items) {
            // Locked entries go only to the locked list and never compete for the usage slots.
            if (item.isLocked()) {
                lockedItems.add(item);
                continue;
            }

            // Add to most used list
            if (item.lastUsed > 5L) {
                mostUsedItems.add(item);
            }

            // Add to recent list
            if (now - item.timeB < 7 * 24 * 60 * 60 * 1000) {
                recentUsedItems.add(item);
            }
        }

        // Sort and get top apps
        Collections.sort(lockedItems, sortByRecentInstall);
        Collections.sort(mostUsedItems, sortByUsage);
        Collections.sort(recentUsedItems, sortByLastOpen);

        // itemCount is half the target size; likeCount also caps how many locked entries are kept.
        return mergeTopItems(lockedItems, recentUsedItems, mostUsedItems, itemCount, likeCount);
    }

    /**
     * A cached set is returned as a copy, but a freshly loaded one is returned as the cached
     * instance itself. Preferences are read outside the lock, so two threads may load at once, and
     * the last assignment wins.
     */
    public Set<String> loadMultiEntrySet() {
        Set<String> current;
        synchronized (this) {
            current = multiEntrySet;
        }
        if (current != null) {
            return new HashSet<>(current);
        }
        Set<String> s = PreferenceUtils.getStringSet(LauncherApplication.getContext(), "hdicon.prefs", "pkg_set_multi_entry");
        synchronized (this) {
            if (s == null) {
                multiEntrySet = new HashSet<>(1);
            } else {
                multiEntrySet = s;
            }
            return multiEntrySet;
        }
    }

    /**
     * Saves the whole set, which also replaces the cached one.
     */
    public void addMultiEntry(String pkg) {
        Set<String> multiEntrySet = loadMultiEntrySet();
        multiEntrySet.add(pkg);
        saveMultiEntrySet(multiEntrySet);
    }

    /**
     * Collects the label field of selected entries. Works over a snapshot of items. When nothing
     * is selected, nothing is saved. Otherwise the stored set is replaced, not merged.
     */
    public void refreshMultiEntry() {
        if (items == null) {
            return;
        }

        Set<String> s = null;
        List<AllAppsEntry> tempItems = new ArrayList<>(items);
        for (AllAppsEntry item : tempItems) {
            if (item == null || !item.selected) {
                continue;
            }

            if (s == null) {
                s = new HashSet<>(1);
            }
            s.add(item.label);
        }

        if (s == null || s.isEmpty()) {
            return;
        }
        saveMultiEntrySet(s);
    }

    /**
     * The cache is updated before the preference write, so later loads see the new set without
     * reading preferences again.
     */
    private void saveMultiEntrySet(Set<String> set) {
        synchronized (this) {
            multiEntrySet = set;
        }
        PreferenceUtils.putStringSet(LauncherApplication.getContext(), "hdicon.prefs", "pkg_set_multi_entry", set);
    }

    /**
     * Returns null only when items is null. Otherwise the result may be empty.
     */
    public ArrayList<FlaggedItem> getSuggestions(ArrayList<BadgeNode> badgeNodes, int itemCount) {
        if (items == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        ArrayList<FlaggedItem> lockedItems = new ArrayList<>(5);
        ArrayList<FlaggedItem> recentInstalledItems = new ArrayList<>(20);
        ArrayList<FlaggedItem> recentOpenedItems = new ArrayList<>(20);
        for (AllAppsEntry item : items) {
            if (item.isLocked()) {
                lockedItems.add(item);
                continue;
            }

            // Add to recent installed list
            if (now - item.sortKey < 7 * 24 * 60 * 60 * 1000) { // one week
                recentInstalledItems.add(item);
            }

            // Add to recent used list
            if (now - item.timeB < 7 * 24 * 60 * 60 * 1000) {
                recentOpenedItems.add(item);
            }
        }

        // Sort and get top apps
        Collections.sort(lockedItems, sortByRecentInstall);
        Collections.sort(recentInstalledItems, sortByRecentUse);
        Collections.sort(recentOpenedItems, sortByLastOpen);

        return mergeSuggestions(lockedItems, recentInstalledItems, recentOpenedItems, badgeNodes, itemCount);
    }

    /**
     * Merges and sorts the suggested appList for the launcher display.
     * Priority is set as below:
     * <ul>
     * <li>Locked Apps</li>
     * <li>Recently Installed apps</li>
     * <li>Apps which existed in recently used app list</li>
     * </ul>
     * If none of them gives an item, the badge nodes are used instead.
     *
     * @param lockedItems          Locked apps;
     * @param recentInstalledItems The recently installed apps;
     * @param recentOpenedItems    The recent opened apps.
     * @param badgeNodes           The nodes used when no suggestion was found.
     * @param itemCount            Half the number of items to keep;
     * @return The merged apps
     */
    private ArrayList<FlaggedItem> mergeSuggestions(ArrayList<FlaggedItem> lockedItems,
                                                    ArrayList<FlaggedItem> recentInstalledItems, ArrayList<FlaggedItem> recentOpenedItems,
                                                    ArrayList<BadgeNode> badgeNodes, int itemCount) {

        // itemCount is half the target, so the capacity is the full target.
        ArrayList<FlaggedItem> mergedList = new ArrayList<>(itemCount * 2);

        fillSuggestions(mergedList, lockedItems, recentInstalledItems, recentOpenedItems, itemCount);

        // If mergedList is empty, fall back to the badge nodes.
        if (mergedList.isEmpty() &&
                badgeNodes != null && !badgeNodes.isEmpty()) {

            LongSparseArray<ArrayList<FlaggedItem>> entries = new LongSparseArray<>(badgeNodes.size());
            ArrayList<Long> countList = new ArrayList<>(5);
            for (BadgeNode node : badgeNodes) {
                // Only FlaggedItem nodes on the desktop (container -100) take part in the fallback.
                if (node == null || node.container != -100 || !(node instanceof FlaggedItem)) {
                    continue;
                }
                // Nodes are grouped by screenId. countList records each distinct screenId once.
                if (entries.get(node.screenId) != null) {
                    entries.get(node.screenId).add((FlaggedItem) node);
                } else {
                    ArrayList<FlaggedItem> nodes = new ArrayList<>(itemCount * 2);
                    nodes.add((FlaggedItem) node);
                    entries.put(node.screenId, nodes);
                    countList.add(node.screenId);
                }
            }

            // Sort the group ids
            int size = countList.size();
            if (size > 0) {
                // With a single group, that group is used. With more, the second-smallest screenId
                // wins. For example, ids 3, 1, 7 sort to 1, 3, 7, so group 3 is used.
                if (size == 1) {
                    // mergedList is then the stored group list itself, and the sort below reorders
                    // it in place.
                    mergedList = entries.get(countList.get(0));
                } else {
                    Collections.sort(countList, new Comparator<Long>() {
                        @Override
                        public int compare(Long c1, Long c2) {
                            return (int) (c1 - c2);
                        }
                    });
                    // Use the second one
                    mergedList = entries.get(countList.get(1));
                }
                if (mergedList.size() > 1) {
                    Collections.sort(mergedList, sortByOrder);
                }
            }
        }

        return mergedList;
    }

    /**
     * Fill suggestions to the shrinkList.<br/>
     * Strategy is set as below:
     *
     * <p><b>Process 1st :</b>Locked Apps, at most itemCount of them.</p>
     *
     * <p><b>Process 2nd :</b>Apps that were recently installed, up to half of the room left.</p>
     *
     * <p><b>Process 3rd :</b>Apps existed in the recently used app list that were not added yet.</p>
     *
     * <p>If there is still some room left, the rest of the recently installed list is used.</p>
     *
     * @param shrinkList           The result list;
     * @param lockedItems          The locked apps.
     * @param recentInstalledItems The recent installed apps.
     * @param recentOpenedItems    The recent opened apps.
     * @param itemCount            Half the number of items to show.
     */
    private void fillSuggestions(ArrayList<FlaggedItem> shrinkList, ArrayList<FlaggedItem> lockedItems, ArrayList<FlaggedItem> recentInstalledItems,
                                 ArrayList<FlaggedItem> recentOpenedItems, int itemCount) {
        // Example: itemCount 4 with 3 locked gives lockedLimit 3 and totalLeft 5. Installed
        // entries get ceil(5/2) = 3 slots, used entries at most 2. That is at most 8 entries, or
        // itemCount * 2.
        int lockedSize = lockedItems.size();
        int lockedLimit = Math.min(lockedSize, itemCount);

        int totalLeft = itemCount * 2 - lockedLimit;

        int recentAddedSize = recentInstalledItems.size();
        // Half of totalLeft, rounded up, so installed entries get the odd slot.
        int recentAddedLimit = (totalLeft % 2 == 0) ? totalLeft / 2 : totalLeft / 2 + 1;
        recentAddedLimit = Math.min(recentAddedLimit, recentAddedSize);

        int recentUsedSize = recentOpenedItems.size();
        int recentUsedLimit = Math.min(recentUsedSize, totalLeft - recentAddedLimit);

        int i, j;
        int count = 0;

        // Locked Items
        if (lockedSize > lockedLimit) {
            shrinkList.addAll(lockedItems.subList(0, lockedLimit));
        } else {
            shrinkList.addAll(lockedItems);
        }

        // The guard keeps the initial capacity above zero.
        HashMap<String, FlaggedItem> buffer = new HashMap<>(totalLeft <= 0 ? 1 : totalLeft);

        // Recently installed
        for (i = 0; i < recentAddedLimit; i++) {
            FlaggedItem node = recentInstalledItems.get(i);
            // A node that is not an AllAppsEntry is skipped but still uses one of the
            // recentAddedLimit slots.
            if (node instanceof AllAppsEntry) {
                buffer.put(((AllAppsEntry) node).dedupKey, node);
                shrinkList.add(node);
            }
        }

        // Recently used
        for (j = 0; j < recentUsedSize; j++) {
            FlaggedItem node = recentOpenedItems.get(j);
            if (node instanceof AllAppsEntry) {
                if (!buffer.containsKey(((AllAppsEntry) node).dedupKey)) {
                    buffer.put(((AllAppsEntry) node).dedupKey, node);
                    shrinkList.add(node);
                    count++;
                    if (count >= recentUsedLimit) {
                        break;
                    }
                }
            }
        }

        // If there are still some rooms left, then use the options from the recently installed list.
        int leftRoom = totalLeft - recentAddedLimit;
        if (count < leftRoom) {
            // Resumes at the first installed entry the earlier loop did not take.
            for (; i < recentAddedSize; i++) {
                FlaggedItem node = recentInstalledItems.get(i);
                if (node instanceof AllAppsEntry) {
                    if (!buffer.containsKey(((AllAppsEntry) node).dedupKey)) {
                        shrinkList.add(node);
                        count++;
                        if (count >= leftRoom) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Merges and sorts the top appList for the launcher display.
     * Priority is set as below:
     * <ul>
     * <li>Locked Apps</li>
     * <li>Recently Used apps</li>
     * <li>Apps which existed in most used app list</li>
     * </ul>
     *
     * @param lockedItems The locked apps;
     * @param likeCount   The max number of locked apps to keep;
     * @param itemsSize   Half the number of apps to keep.
     * @return The merged apps
     */
    private ArrayList<AllAppsEntry> mergeTopItems(ArrayList<AllAppsEntry> lockedItems, ArrayList<AllAppsEntry> recentItems,
                                               ArrayList<AllAppsEntry> mostOpenedItems, int itemsSize, int likeCount) {

        ArrayList<AllAppsEntry> mergedList = new ArrayList<>(itemsSize * 2);
        int lockedItemsSize = lockedItems.size();

        // Locked entries are capped by likeCount and by itemsSize, whichever is smaller.
        if (lockedItemsSize > likeCount) {
            lockedItemsSize = likeCount;
        }
        if (lockedItemsSize > itemsSize) {
            lockedItemsSize = itemsSize;
        }

        int totalLeft = itemsSize * 2 - lockedItemsSize;

        int recentItemSize = recentItems.size();
        // Recent entries get half of the remaining slots, rounded up.
        int recentItemLimit = (totalLeft % 2 == 0) ? totalLeft / 2 : totalLeft / 2 + 1;
        recentItemLimit = Math.min(recentItemLimit, recentItemSize);

        int mostOpenedSize = mostOpenedItems.size();
        int mostOpenedLimit = Math.min(mostOpenedSize, totalLeft - recentItemLimit);

        int i, j;
        int count = 0;

        // Add in locked items
        if (lockedItemsSize < lockedItems.size()) {
            mergedList.addAll(lockedItems.subList(0, lockedItemsSize));
        } else {
            mergedList.addAll(lockedItems);
        }

        HashMap<String, AllAppsEntry> buffer = new HashMap<>(totalLeft <= 0 ? 1 : totalLeft);

        // Recent app items
        for (i = 0; i < recentItemLimit; i++) {
            AllAppsEntry node = recentItems.get(i);
            buffer.put(node.dedupKey, node);
            mergedList.add(node);
        }

        // Most opened app items
        for (j = 0; j < mostOpenedSize; j++) {
            AllAppsEntry node = mostOpenedItems.get(j);
            // Skips most-used entries already added from the recent list.
            if (!buffer.containsKey(node.dedupKey)) {
                buffer.put(node.dedupKey, node);
                mergedList.add(node);
                count++;
                if (count >= mostOpenedLimit) {
                    break;
                }
            }
        }

        // If there are still some rooms left, then use the rest of the recent list.
        int leftRoom = totalLeft - recentItemLimit;
        if (count < leftRoom) {
            // Resumes after the recent entries already taken.
            for (; i < recentItemSize; i++) {
                AllAppsEntry node = recentItems.get(i);
                if (!buffer.containsKey(node.dedupKey)) {
                    mergedList.add(node);
                    count++;
                    if (count >= leftRoom) {
                        break;
                    }
                }
            }
        }

        // Fallback: use the first enabled item with allocation id -11 if nothing was merged
        if (mergedList.isEmpty()) {
            // Scans the full list in its rebuilt order and takes at most one entry.
            for (AllAppsEntry item : items) {
                if (item.isEnabled() && item.allocationId == -11) {
                    mergedList.add(item);
                    break;
                }
            }
        }

        return mergedList;
    }

    /**
     * Just simply check for live wallpaper service.
     */
    public List<AllAppsEntry> getLiveWallpaperApps(Context context) {
        // Finds every service that handles the live wallpaper interface.
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE);

        Set<String> appSet = null;
        try {
            List<ResolveInfo> resolveInfoList = context.getPackageManager()
                    .queryIntentServices(intent, 0);
            appSet = new HashSet<>(resolveInfoList.size());
            for (ResolveInfo item : resolveInfoList) {
                // Keeps only services that declare the BIND_WALLPAPER permission and have a
                // package name.
                if (item.serviceInfo == null
                        || !android.Manifest.permission.BIND_WALLPAPER.equals(item.serviceInfo.permission)
                        || item.serviceInfo.packageName == null) {
                    continue;
                }
                // Only packages with this prefix are kept. Because appSet is a set, a package with
                // several wallpaper services appears once.
                if (item.serviceInfo.packageName.startsWith("com.lanvavik.livewallpaper.")) {
                    appSet.add(item.serviceInfo.packageName);
                }
            }
        } catch (Exception e) {
            // Ignored
        }

        List<AllAppsEntry> apps = null;

        if (appSet != null) {
            apps = new ArrayList<>(appSet.size());
            ApplicationModule module = ApplicationModule.getInstance(context);
            for (String pkgName : appSet) {
                CraterApplicationInfo application = module.getApplication(pkgName);
                if (application != null) {
                    AllAppsEntry item = new AllAppsEntry();
                    // label holds the package name, which is what getItemsForPackages matches on.
                    // The display text is set through setLabel.
                    item.label = application.getPackageName();
                    item.setTitle(application.getLabel());
                    item.sortKey = application.getFirstInstallTime();
                    item.icon = application.getIcon();
                    apps.add(item);
                }
            }
        }

        if (apps != null) {
            List<AllAppsEntry> tmpList = new ArrayList<>(apps);
            // Newest first install first.
            Collections.sort(tmpList, (first, second) -> compareByInstallTime(first, second));
            return tmpList;
        }

        return null;
    }

    private static int compareByInstallTime(AllAppsEntry first, AllAppsEntry second) {
        // Long.compare avoids the overflow that subtracting two longs can cause. Negating its
        // result gives descending order.
        return -1 * Long.compare(first.sortKey, second.sortKey);
    }

    /**
     * Falls back to the package name itself when the lookup fails, for example when the package is
     * not installed.
     */
    public static String getAppLabel(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        String label = pkgName;
        try {
            label = pm.getApplicationInfo(pkgName, 0).loadLabel(pm).toString();
        } catch (Exception ex) {
            // Ignored
        }
        return label;
    }

    /**
     * Returns null when the package cannot be found or its icon cannot be loaded.
     */
    public static Drawable getAppIcon(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(pkgName, 0).loadIcon(pm);
        } catch (Exception ex) {
            // Ignored
        }

        return null;
    }

    /**
     * Get all the apps under the specified pkg name.
     *
     * @param pkg The application's package name.
     */
    public List<AllAppsEntry> getItemsForPackage(Context context, String pkg) {
        List<String> pkgs = new ArrayList<>();
        pkgs.add(pkg);
        return getItemsForPackages(context, pkgs);
    }

    /**
     * Get items for multiple packages.
     */
    public List<AllAppsEntry> getItemsForPackages(Context context, List<String> pkgs) {
        // Returns an empty list, never null.
        if (pkgs == null || pkgs.isEmpty()) {
            return new ArrayList<>();
        }
        List<AllAppsEntry> allApps = getItems();
        HashMap<String, List<AllAppsEntry>> buffer = new HashMap<>(allApps.size());
        List<AllAppsEntry> items = new ArrayList<>(pkgs.size());

        // Iterates backward, so within one package the entries come out in reverse list order.
        for (int i = allApps.size() - 1; i >= 0; i--) {
            AllAppsEntry item = allApps.get(i);
            String pkg = item.label;
            List<AllAppsEntry> bufferItems = buffer.get(pkg);
            if (bufferItems == null) {
                bufferItems = new ArrayList<>(4);
                buffer.put(pkg, bufferItems);
            }
            bufferItems.add(item);
        }

        // The output follows the order of pkgs. A package named twice in pkgs contributes its
        // entries twice.
        for (int i = 0, n = pkgs.size(); i < n; i++) {
            List<AllAppsEntry> bufferItems = buffer.get(pkgs.get(i));
            if (bufferItems == null) {
                continue;
            }
            items.addAll(bufferItems);
        }
        return items;
    }
}
