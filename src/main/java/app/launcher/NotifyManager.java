/*
 * Keeps a process-wide notification store in static collections guarded by the class lock, plus a
 * persisted counter in the "notify_manager" preferences. addItem and removeItem keep five views in
 * step: a capped newest-first item list, a key index, an append-order history, a most-recent-first
 * package order and the keys per package; clearItems resets them in bulk. Each change ends in
 * refreshBadge, which posts the history size on SharedInstance and passes a newest-first copy of
 * the history to NotificationSummaryHelper. An item stays in the list while it has any flag left
 * and is dropped once isFlagsEmpty holds.
 */
package app.launcher;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotifyManager {
    /**
     * Newest first; kept at maxSize by dropping the tail on insert.
     */
    private static final ArrayList<NotificationInfo> items = new ArrayList();
    /**
     * Latest item per non-empty key; a repeated key replaces the older entry in items and history.
     */
    private static final HashMap<String, NotificationInfo> itemsByKey = new HashMap();
    private static final List<NotificationInfo> history = new ArrayList();
    /**
     * Package names, most recently flagged first, each listed once.
     */
    private static final List<String> pkgOrder = new ArrayList();
    private static final Map<String, Set<String>> keysByPkg = new HashMap();
    /**
     * Stays -1 until the first addItem reads the cap from NotifyConfig, then is reused for the
     * life of the process.
     */
    private static int maxSize = -1;

    public static List<NotificationInfo> getShowableItems() {
        List list;
        synchronized (NotifyManager.class) {
            // Copies under the lock so the filtering runs on a snapshot.
            List<NotificationInfo> allItems = new ArrayList(items);
            list = new ArrayList();
            for (NotificationInfo item : allItems) {
                if (item != null && item.hasFlagBit()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static synchronized int getNotifySize(Context context) {
        return context.getSharedPreferences("notify_manager", Context.MODE_PRIVATE).getInt("sp_key_nc_notify_size", 0);
    }

    public static synchronized void setNotifySize(Context context, int size) {
        context.getSharedPreferences("notify_manager", Context.MODE_PRIVATE).edit().putInt("sp_key_nc_notify_size", size).apply();
    }

    public static synchronized String getBadgeText(Context context) {
        // Caps the label at three characters: 99 gives "99", while 100 or 150 gives "99+".
        int notifySize = getNotifySize(context);
        if (notifySize > 99) {
            return "99+";
        }
        return String.valueOf(notifySize);
    }

    public static synchronized void addItem(Context context, NotificationInfo info) {
        if (!TextUtils.isEmpty(info.key) && info.hasFlagBit()) {
            // The persisted counter rises on every flagged add, including one that replaces an
            // existing key.
            setNotifySize(context, getNotifySize(context) + 1);
            if (containsItem(info)) {
                NotificationInfo existing = itemsByKey.get(info.key);
                if (existing != null) {
                    items.remove(existing);
                    history.remove(existing);
                }
            }
            itemsByKey.put(info.key, info);
            history.add(info);
            Set<String> pkgKeys = keysByPkg.containsKey(info.packageName) ? keysByPkg.get(info.packageName) : new HashSet();
            pkgKeys.add(info.key);
            keysByPkg.put(info.packageName, pkgKeys);
        }
        if (maxSize == -1) {
            maxSize = NotifyConfig.getInstance().getMaxCount();
        }
        // This runs for unflagged items too. With a cap of 50, the 51st add removes the oldest
        // entry, and one removal per add holds the size at the cap.
        items.add(0, info);
        if (((long) items.size()) > ((long) maxSize)) {
            items.remove(items.size() - 1);
        }
        if (info.hasFlagBit()) {
            // Removing first keeps each package listed once while moving it to the front.
            if (pkgOrder.contains(info.packageName)) {
                pkgOrder.remove(info.packageName);
            }
            pkgOrder.add(0, info.packageName);
        }
        refreshBadge(context);
    }

    public static synchronized boolean containsItem(NotificationInfo info) {
        return itemsByKey.containsKey(info.key);
    }

    public static synchronized void removeFromMap(NotificationInfo info) {
        if (!TextUtils.isEmpty(info.key) && containsItem(info)) {
            itemsByKey.remove(info.key);
        }
    }

    public static synchronized List<NotificationInfo> getHistory() {
        return history;
    }

    public static synchronized void clearHistory() {
        history.clear();
    }

    public static synchronized void removeItem(Context context, NotificationInfo info) {
        // Only flag 1 is cleared here; the item leaves items only if no other flag remains.
        if (info.hasFlagBit()) {
            info.removeFlags(1);
            removeFromMap(info);
            history.remove(info);
            Set<String> pkgKeys = keysByPkg.get(info.packageName);
            if (pkgKeys != null) {
                if (pkgKeys.contains(info.key)) {
                    pkgKeys.remove(info.key);
                }
                // A package leaves pkgOrder once its last key is removed.
                if (pkgKeys.isEmpty()) {
                    pkgOrder.remove(info.packageName);
                }
            }
        }
        if (info.isFlagsEmpty()) {
            items.remove(info);
        }
        refreshBadge(context);
    }

    public static synchronized void clearAll(Context context) {
        clearItems(context, 1);
    }

    public static void clearItems(Context context, int ruleId) {
        synchronized (NotifyManager.class) {
            List<NotificationInfo> toDelete = new ArrayList();
            List<NotificationInfo> all = new ArrayList();
            all.addAll(items);
            // Rule 1 resets every index and the history, then strips flag 1 from each item; other
            // rule ids only remove items that already have no flags.
            if (1 == ruleId) {
                itemsByKey.clear();
                pkgOrder.clear();
                keysByPkg.clear();
                history.clear();
            }
            List<String> deletePkgs = new ArrayList();
            for (NotificationInfo item : all) {
                if (1 == ruleId && item.hasFlagBit()) {
                    item.removeFlags(1);
                }
                if (item.isFlagsEmpty()) {
                    toDelete.add(item);
                    if (!deletePkgs.contains(item.packageName)) {
                        deletePkgs.add(item.packageName);
                    }
                }
            }
            // Posts a TaggedObject with tag 2 and the item key for every item still in the list,
            // before the deletions below.
            for (NotificationInfo item2 : items) {
                SharedInstance.getInstance().post(new TaggedObject(2, item2.key));
            }
            items.removeAll(toDelete);
            refreshBadge(context);
        }
    }

    public static void refreshBadge(Context context) {
        int unreadCount;
        List<NotificationInfo> notifications;
        // With notifications disabled, the summary gets a null list and a zero count and nothing
        // is posted; a low-end device forces the count to zero but still passes the list.
        if (NotificationSettingsChecker.isEnabled(context)) {
            notifications = new ArrayList();
            // getHistory returns the backing list, so it is copied before being reversed into
            // newest-first order.
            List<NotificationInfo> allHistory = getHistory();
            if (allHistory != null) {
                notifications.addAll(allHistory);
                Collections.reverse(notifications);
                unreadCount = allHistory.size();
            } else {
                unreadCount = 0;
            }
            SharedInstance.getInstance().post(new TaggedObject(1002, unreadCount));
        } else {
            notifications = null;
            unreadCount = 0;
        }
        if (DeviceUtil.isLowEnd()) {
            unreadCount = 0;
        }
        NotificationSummaryHelper.showSummary(context, notifications, unreadCount);
    }
}
