/*
 * Keeps the in-memory list of app entries and records what each package change did to it. addItem
 * appends to activeItems and visibleItems. Package removal and update move entries out of
 * activeItems into removedItems and collect refreshed entries in updatedItems, and clear empties
 * all four lists. Entries are built from what the app resolver in AppEnvironment returns, and they
 * are matched by component plus ChangeSource (the entry's user field), so one component under two
 * sources gives two entries. The lists are public ArrayLists with no locking.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.renvetra.am.core.CraterApplicationInfo;

public class AppItemList {

    /**
     * activeItems decides duplicates and size(). removePackage and updatePackage take entries out
     * of activeItems only, so visibleItems can still hold an entry after it is moved to
     * removedItems.
     */
    public ArrayList<AllAppsEntry> activeItems = new ArrayList<>(42);
    private EntryCache controller;
    private ComponentFilter filter;
    /**
     * removedItems and updatedItems grow across calls until clear(); an entry updated twice is
     * listed twice.
     */
    public ArrayList<AllAppsEntry> removedItems = new ArrayList<>();
    public ArrayList<AllAppsEntry> updatedItems = new ArrayList<>();
    public ArrayList<AllAppsEntry> visibleItems = new ArrayList<>(42);

    public AppItemList(EntryCache controller, ComponentFilter filter) {
        this.controller = controller;
        this.filter = filter;
    }

    /**
     * A null filter accepts everything. The duplicate test is a linear scan of activeItems by
     * componentName and user, and a rejected or duplicate entry is dropped silently.
     */
    public void addItem(AllAppsEntry entry) {
        if (this.filter == null || this.filter.accept(entry.componentName)) {
            if (containsItem(this.activeItems, entry.componentName, entry.user)) {
                return;
            }
            this.activeItems.add(entry);
            this.visibleItems.add(entry);
        }
    }

    public void clear() {
        this.activeItems.clear();
        this.visibleItems.clear();
        this.removedItems.clear();
        this.updatedItems.clear();
    }

    public int size() {
        return this.activeItems.size();
    }

    /**
     * Returns with no change when the resolver gives null or an empty list. Each new entry gets
     * lastUsed -1 and is locked (bit 1024 in FlaggedItem) before it is added. More than one app
     * registers the package as multi-entry with AppListManager, even if addItem rejected some of
     * them.
     */
    public void loadPackage(Context context, String pkgName, ChangeSource changeSource) {
        List<CraterApplicationInfo> apps = AppEnvironment.getInstance().getAppResolver().getApplicationsFor(pkgName, true);
        if (apps == null || apps.isEmpty()) {
            return;
        }
        for (int i = 0; i < apps.size(); i++) {
            CraterApplicationInfo app = apps.get(i);
            AllAppsEntry e = new AllAppsEntry(context, app, changeSource, this.controller);
            e.lastUsed = -1;
            e.lock();
            addItem(e);
        }
        if (apps.size() > 1) {
            AppListManager.getInstance().addMultiEntry(pkgName);
        }
    }

    /**
     * Walks backwards so that remove(i) shifts only indexes already visited. The package is read
     * from the intent's component, and the entry's user must equal changeSource. Unlike the
     * empty-result branch of updatePackage, this does not call controller.removeEntry.
     */
    public void removePackage(String pkgName, ChangeSource changeSource) {
        List<AllAppsEntry> activeItems = this.activeItems;
        for (int i = activeItems.size() - 1; i >= 0; i--) {
            AllAppsEntry item = activeItems.get(i);
            ComponentName icn = item.intent.getComponent();
            if (!item.user.equals(changeSource)) {
                continue;
            }
            if (pkgName.equals(icn.getPackageName())) {
                this.removedItems.add(item);
                activeItems.remove(i);
            }
        }
    }

    /**
     * Takes one of two paths. If the resolver (called with false here) returns apps, active
     * entries of this package and source whose component is no longer returned are removed, and
     * each returned app then either gets a new entry or refreshes its existing one. If nothing is
     * returned, every matching entry is removed and also evicted from the controller. For example,
     * if the package had A and B and the resolver returns B and C, A moves to removedItems, B goes
     * to updatedItems and C is added.
     */
    public void updatePackage(Context context, String pkgName, ChangeSource changeSource) {
        ComponentName icn;
        AllAppsEntry e;
        List<CraterApplicationInfo> apps = AppEnvironment.getInstance().getAppResolver().getApplicationsFor(pkgName, false);
        int i;
        if (apps != null && apps.size() > 0) {
            for (i = this.activeItems.size() - 1; i >= 0; i--) {
                e = this.activeItems.get(i);
                icn = e.intent.getComponent();
                if (changeSource.equals(e.user) && pkgName.equals(icn.getPackageName())) {
                    if (!containsComponent(apps, icn)) {
                        this.removedItems.add(e);
                        this.activeItems.remove(i);
                    }
                }
            }
            for (CraterApplicationInfo app : apps) {
                // findItem matches on package, source and class name, so null means the component
                // is new. New entries here are not locked and keep their default lastUsed, unlike
                // loadPackage.
                e = findItem(app.getComponentName().getPackageName(), changeSource, app.getComponentName().getClassName());
                if (e == null) {
                    addItem(new AllAppsEntry(context, app, changeSource, this.controller));
                } else {
                    // selected follows the app's multi-entry flag, and updateEntry refreshes the
                    // cached data for this entry before it is recorded.
                    e.selected = app.isMultiEntry();
                    this.controller.updateEntry(e, app, true);
                    this.updatedItems.add(e);
                }
            }
            if (apps.size() > 1) {
                AppListManager.getInstance().addMultiEntry(pkgName);
            }
            return;
        }
        // Reached when the resolver returns null or an empty list: backwards removal as in
        // removePackage, plus eviction from the controller.
        for (i = this.activeItems.size() - 1; i >= 0; i--) {
            e = this.activeItems.get(i);
            icn = e.intent.getComponent();
            if (changeSource.equals(e.user) && pkgName.equals(icn.getPackageName())) {
                this.removedItems.add(e);
                this.controller.removeEntry(icn, changeSource);
                this.activeItems.remove(i);
            }
        }
    }

    /**
     * ComponentName equality compares both package and class name.
     */
    private static boolean containsComponent(List<CraterApplicationInfo> apps, ComponentName icn) {
        for (CraterApplicationInfo app : apps) {
            if (app.getComponentName().equals(icn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads PackageCache instead of this list or the resolver: true when at least one launchable
     * exists for the package and source.
     */
    public static boolean hasEntries(Context context, String pkgName, ChangeSource changeSource) {
        return PackageCache.getInstance(context).getLaunchables(pkgName, changeSource).size() > 0;
    }

    /**
     * Compares the entry's componentName field, while findItem and the package methods compare the
     * intent's component.
     */
    private static boolean containsItem(ArrayList<AllAppsEntry> activeItems, ComponentName icn, ChangeSource changeSource) {
        int i = 0;
        int len = activeItems.size();
        while (i < len) {
            AllAppsEntry item = activeItems.get(i);
            if (item.user.equals(changeSource) && item.componentName.equals(icn)) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Returns the first active entry that matches, or null.
     */
    private AllAppsEntry findItem(String pkg, ChangeSource changeSource, String activityName) {
        for (AllAppsEntry item : this.activeItems) {
            ComponentName icn = item.intent.getComponent();
            if (changeSource.equals(item.user) && pkg.equals(icn.getPackageName()) && activityName.equals(icn.getClassName())) {
                return item;
            }
        }
        return null;
    }
}
