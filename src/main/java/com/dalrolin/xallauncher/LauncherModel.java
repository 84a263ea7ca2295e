/*
 * Keeps the home-screen layout in one SQLite table and binds it, with the drawer's app list, to a
 * weakly held Callbacks on the main thread. startLoader posts loadAndBind to a single shared
 * worker thread. That load queries the launchable activities, lays out defaults when the table has
 * no rows, reads the rows back with folder children attached to their folders, and then posts the
 * bind calls to the main looper. Static helpers insert, move, update and delete rows through the
 * singleton's database helper. Package events reload the app list on the worker, and a removal
 * first deletes the rows whose intent names the package.
 */
package com.dalrolin.xallauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import app.launcher.AppCacheManager;
import app.launcher.AppCachedInfo;
import app.launcher.AllAppsEntry;
import app.launcher.BadgeComponentItem;
import app.launcher.BadgeNode;
import app.launcher.ChangeSource;
import app.launcher.DeviceProfile;
import app.launcher.FeatureFlags2;
import app.launcher.FolderInfo;
import app.launcher.NodeCollection;
import app.launcher.IconCodec;
import app.launcher.IconDrawables;
import app.launcher.PackageCache;
import app.launcher.PackageChangeListener;
import app.launcher.LauncherDetector;
import app.launcher.ShortcutAllocations;
import app.launcher.WidgetItem;
import app.launcher.WidgetItemInfo;

/**
 * The home screen's data. It reads the installed apps from the package manager, keeps the place
 * of every icon, folder and gadget in the launcher's database (launcher.db, table favorites),
 * lays out a first home screen when the database is empty, and binds it all to the launcher.
 * Package changes update the drawer and drop the shortcuts of removed apps.
 */
public class LauncherModel implements PackageChangeListener {
    /**
     * Operation codes for package changes. In reloadApps, OP_REMOVE takes the changed entries from
     * the list as it was before the reload, and OP_ADD sends them through bindAppsAdded instead of
     * bindAppsChanged.
     */
    public static final int OP_ADD = 1;
    public static final int OP_UPDATE = 2;
    public static final int OP_REMOVE = 3;

    /** What the launcher is told while the model loads and changes. */
    public interface Callbacks {
        /**
         * loadAndBind calls these on the main looper in this order: startBinding, bindScreens,
         * bindItems, finishBindingItems, bindAllApplications.
         */
        void startBinding();

        void bindScreens(ArrayList<Long> screenIds);

        void bindItems(List<BadgeNode> items);

        void finishBindingItems();

        void bindAllApplications(ArrayList<AllAppsEntry> apps);

        /**
         * reloadApps passes null for the first three lists and only the added package's entries in
         * apps.
         */
        void bindAppsAdded(ArrayList<Long> newScreens, ArrayList<BadgeNode> items,
                           ArrayList<BadgeNode> appWidgets, ArrayList<AllAppsEntry> apps);

        void bindAppsUpdated(ArrayList<AllAppsEntry> apps);

        /**
         * packageNames holds the single package of the change; for OP_REMOVE, apps holds that
         * package's entries as they were before the reload.
         */
        void bindAppsChanged(ArrayList<String> packageNames, ArrayList<AllAppsEntry> apps,
                             ChangeSource source, int op);
    }

    private static final String TABLE = "favorites";
    /**
     * Created lazily by getInstance; the static write helpers reach the database through it.
     */
    private static LauncherModel instance;
    /**
     * One loader thread shared by all model work, so loads and package reloads run one at a time
     * in the order they were posted.
     */
    private static HandlerThread workerThread;

    protected final Context context;
    private final DatabaseHelper db;
    private final Handler worker;
    /**
     * Every Callbacks call is posted here, so the launcher is only touched on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the model does not keep a finished launcher alive; when it is null or
     * cleared, posted binds return without doing anything.
     */
    private WeakReference<Callbacks> callbacks;
    /**
     * The drawer list from the last load. It is guarded by its own monitor because the worker
     * replaces it while other threads copy it or clear its icons.
     */
    private final ArrayList<AllAppsEntry> allApps = new ArrayList<>();
    /**
     * Folders from the last workspace load, keyed by row id and replaced as a whole under their
     * own lock.
     */
    private final HashMap<Long, FolderInfo> folders = new HashMap<>();

    protected LauncherModel(Context context) {
        // The application context keeps the long-lived singleton from holding an activity.
        this.context = context.getApplicationContext();
        this.db = new DatabaseHelper(this.context);
        this.worker = new Handler(getWorkerLooper());
        // Registration happens here, so package events can arrive before startLoader; their
        // reloads still refresh allApps but bind nothing while callbacks is null.
        PackageCache.getInstance(this.context).addListener(this);
    }

    public static synchronized LauncherModel getInstance(Context context) {
        if (instance == null) {
            // Creates the subclass, so any overrides of the protected members, such as
            // loadAllApps, take effect for every caller.
            instance = new com.dalrolin.project_xal.launcher.base.XalLauncherModel(context);
        }
        return instance;
    }

    /** The looper of the model's worker thread. */
    public static synchronized Looper getWorkerLooper() {
        // Started on the first call; later calls return the same looper, which the worker handler
        // of every model uses.
        if (workerThread == null) {
            workerThread = new HandlerThread("launcher-loader");
            workerThread.start();
        }
        return workerThread.getLooper();
    }

    // ---- loading ----

    public void startLoader(Callbacks cb) {
        // Replaces any earlier reference, so a later stopLoader from an older launcher leaves this
        // one bound.
        callbacks = new WeakReference<>(cb);
        // Each call queues one more full load on the worker, so repeated calls load repeatedly, in
        // order.
        worker.post(new Runnable() {
            @Override
            public void run() {
                loadAndBind();
            }
        });
    }

    public void stopLoader(Callbacks cb) {
        // Clears only when the same object is registered, so a stale launcher that stops cannot
        // cut off a newer one. A load already queued still runs but finds no callbacks when it
        // binds.
        if (callbacks != null && callbacks.get() == cb) {
            callbacks = null;
        }
    }

    /** Loads the items and apps again and binds them anew. */
    public void forceReload() {
        // Without a live callbacks object nothing is queued, because a load would have nowhere to
        // bind.
        Callbacks cb = callbacks == null ? null : callbacks.get();
        if (cb != null) {
            startLoader(cb);
        }
    }

    public void reload(boolean workspace, boolean apps) {
        // Both flags lead to the same full load and bind.
        forceReload();
    }

    /** Drops the loaded icons so they are drawn again (after a theme or icon-size change). */
    public void clearCache() {
        // The entries are shared objects, so lists already copied out by getAllApps or bound to
        // the launcher lose their icons too.
        synchronized (allApps) {
            for (AllAppsEntry app : allApps) {
                app.setIcon((Drawable) null);
            }
        }
    }

    /** Tells the launcher that a container's items changed; it binds them again. */
    public void notifyContainerChanged(int container) {
        // Any container leads to a full reload and rebind through forceReload.
        forceReload();
    }

    private void loadAndBind() {
        // The apps are loaded before the emptiness check because createDefaultLayout fills the
        // dock and pages from this same list.
        ArrayList<AllAppsEntry> apps = loadAllApps();
        synchronized (allApps) {
            allApps.clear();
            allApps.addAll(apps);
        }
        // Only a table with no rows at all gets the default layout, so it is written on the first
        // start and again only after every row is gone.
        if (isEmpty()) {
            createDefaultLayout(apps);
        }
        final ArrayList<BadgeNode> items = loadWorkspace();
        final ArrayList<Long> screens = new ArrayList<>();
        // The TreeSet sorts and removes duplicate screen ids, and screen 0 is always present, so
        // at least one page is bound. For example, desktop items on screens 2, 0 and 2 give [0,
        // 2].
        TreeSet<Long> screenSet = new TreeSet<>();
        screenSet.add(0L);
        for (BadgeNode item : items) {
            if (item.container == BadgeNode.CONTAINER_DESKTOP) {
                screenSet.add(item.screenId);
            }
        }
        screens.addAll(screenSet);
        final ArrayList<AllAppsEntry> boundApps = new ArrayList<>(apps);
        main.post(new Runnable() {
            @Override
            public void run() {
                // Read again on the main thread because stopLoader may have cleared it while the
                // worker was loading.
                Callbacks cb = callbacks == null ? null : callbacks.get();
                if (cb == null) {
                    return;
                }
                cb.startBinding();
                cb.bindScreens(screens);
                cb.bindItems(items);
                cb.finishBindingItems();
                cb.bindAllApplications(boundApps);
            }
        });
    }

    /** The launchable apps of the device, by title; the launcher's own entries left out. */
    protected ArrayList<AllAppsEntry> loadAllApps() {
        // A null result gives an empty drawer rather than an error.
        List<ResolveInfo> infos = IconCodec.queryLaunchers(context, 0);
        ArrayList<AllAppsEntry> apps = new ArrayList<>();
        if (infos == null) {
            return apps;
        }
        PackageCache packages = PackageCache.getInstance(context);
        for (ResolveInfo info : infos) {
            // Skips results without activity info as well as the launcher's own activities, so the
            // drawer never lists the launcher itself.
            if (info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            ComponentName cn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            // When the label is null, the package name becomes the title.
            CharSequence label = IconCodec.normalizeLabel(packages.getLabel(info));
            long installTime = 0;
            try {
                installTime = packages.getPackageInfo(cn.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                // unknown install time sorts first
            }
            AllAppsEntry app = new AllAppsEntry(cn, label == null ? cn.getPackageName() : label, installTime);
            app.sourceName = cn.getPackageName();
            app.setIcon(loadIcon(cn));
            // Either the cache manager or the entry may be missing; the usage fields are then left
            // at their defaults.
            AppCacheManager cache = AppCacheManager.getInstance();
            AppCachedInfo cached = cache == null ? null : cache.getAppInfoForComponent(cn);
            if (cached != null) {
                app.usageCount = cached.usageInfo.launcherCountTotal;
                app.lastUsed = cached.usageInfo.lastLaunchTime;
            }
            apps.add(app);
        }
        // Sorts by title, ignoring case. String.valueOf turns a null title into the text "null"
        // instead of throwing, and Collections.sort is stable, so equal titles keep the order of
        // the query.
        Collections.sort(apps, new Comparator<AllAppsEntry>() {
            @Override
            public int compare(AllAppsEntry a, AllAppsEntry b) {
                return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
            }
        });
        return apps;
    }

    /**
     * Prefers a cached bitmap; otherwise FeatureFlags2 loads the icon by package and class name.
     */
    private Bitmap loadIcon(ComponentName cn) {
        AppCacheManager cache = AppCacheManager.getInstance();
        AppCachedInfo cached = cache == null ? null : cache.getAppInfoForComponent(cn);
        if (cached != null && cached.iconCache.icon != null) {
            return cached.iconCache.icon;
        }
        return FeatureFlags2.loadIcon(cn.getPackageName(), cn.getClassName(), context);
    }

    private boolean isEmpty() {
        // The limit "1" fetches at most one id. Any row at all, even a folder child, makes the
        // table count as non-empty.
        Cursor c = db.getReadableDatabase().query(TABLE, new String[]{"_id"}, null, null, null, null, null, "1");
        try {
            return !c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * The first home screen: the dock gets the first apps and the drawer icon, the pages the
     * launcher's own icons and then the apps, row by row.
     */
    private void createDefaultLayout(List<AllAppsEntry> apps) {
        // Columns, rows and dock size come from a new DeviceProfile, so the layout fits the
        // current device configuration.
        DeviceProfile profile = new DeviceProfile(context);
        int columns = profile.numColumns;
        int rows = profile.numRows;
        int dockCells = profile.numDockCells;
        ArrayList<BadgeNode> pageItems = new ArrayList<>();
        WidgetItemInfo gadget = null;
        for (Object special : ShortcutAllocations.listShortcutItems(context)) {
            BadgeNode item = (BadgeNode) special;
            // The item with allocation id -12 takes the last dock cell, with screen and cellX both
            // set to dockCells - 1, and the apps fill the dock cells before it. With 5 dock cells,
            // it gets cell 4 and apps get cells 0 to 3.
            if (item.allocationId == -12) {
                item.itemType = -12;
                addItemToDatabase(context, item, BadgeNode.CONTAINER_HOTSEAT, dockCells - 1, dockCells - 1, 0);
            } else if (item instanceof BadgeComponentItem) {
                // The allocation id is stored as itemType, and readItem later reads that column
                // back as the item's type.
                item.itemType = item.allocationId;
                pageItems.add(item);
            } else if (item instanceof WidgetItemInfo) {
                gadget = (WidgetItemInfo) item;
            }
        }
        // the folders of the launcher that was home before this one come along
        pageItems.addAll(LauncherDetector.getDefaultLauncherInfo(context).items);
        // The first dockCells - 1 apps, in title order, fill dock cells 0 onward; the rest join
        // pageItems after the launcher's items and the previous launcher's folders.
        int dockIndex = 0;
        for (AllAppsEntry app : apps) {
            BadgeComponentItem shortcut = app.makeShortcut();
            if (dockIndex < dockCells - 1) {
                addItemToDatabase(context, shortcut, BadgeNode.CONTAINER_HOTSEAT, dockIndex, dockIndex, 0);
                dockIndex++;
            } else {
                pageItems.add(shortcut);
            }
        }
        // Items fill pages row by row: index i goes to screen i / perPage, with cellX = (i %
        // perPage) % columns and cellY = (i % perPage) / columns. With 4 columns and 5 rows, i =
        // 23 gives screen 1 and cell 3, so x 3 and y 0.
        int perPage = columns * rows;
        for (int i = 0; i < pageItems.size(); i++) {
            int screen = i / perPage;
            int cell = i % perPage;
            addItemToDatabase(context, pageItems.get(i), BadgeNode.CONTAINER_DESKTOP, screen,
                    cell % columns, cell / columns);
            // Children are inserted after their folder so that they can use its new row id as
            // their container; they keep their own cellX and cellY on screen 0.
            if (pageItems.get(i) instanceof FolderInfo) {
                for (BadgeComponentItem child : ((FolderInfo) pageItems.get(i)).contents) {
                    addItemToDatabase(context, child, pageItems.get(i).id, 0, child.cellX, child.cellY);
                }
            }
        }
        if (gadget != null) {
            // The search runs over the rows just written, so the gadget takes the first free span
            // after the icons, or a new page.
            int[] place = findFreeCell(columns, rows, gadget.spanX, gadget.spanY);
            addItemToDatabase(context, gadget, BadgeNode.CONTAINER_DESKTOP, place[0], place[1], place[2]);
        }
    }

    /** The items of the database; folder contents are put into their folders. */
    private ArrayList<BadgeNode> loadWorkspace() {
        ArrayList<BadgeNode> topLevel = new ArrayList<>();
        ArrayList<BadgeComponentItem> inFolders = new ArrayList<>();
        HashMap<Long, FolderInfo> loadedFolders = new HashMap<>();
        // The rows arrive sorted by container, screen, cellY and cellX, which fixes the order in
        // which folder children are added below.
        Cursor c = db.getReadableDatabase().query(TABLE, null, null, null, null, null, "container, screen, cellY, cellX");
        try {
            while (c.moveToNext()) {
                BadgeNode item = readItem(c);
                // Rows that cannot be built, such as ones with an unparsable intent or an
                // uninstalled target, are skipped for this load but stay in the table.
                if (item == null) {
                    continue;
                }
                if (item instanceof FolderInfo) {
                    loadedFolders.put(item.id, (FolderInfo) item);
                }
                // A non-negative container is read as a folder's row id. Only shortcuts go into
                // folders; any other item with such a container stays top level.
                if (item.container >= 0 && item instanceof BadgeComponentItem) {
                    inFolders.add((BadgeComponentItem) item);
                } else {
                    topLevel.add(item);
                }
            }
        } finally {
            c.close();
        }
        // Children are attached only after the whole cursor is read, because a child's folder may
        // come later in it. A child whose folder was not loaded is left out of the result.
        for (BadgeComponentItem item : inFolders) {
            FolderInfo folder = loadedFolders.get(item.container);
            if (folder != null) {
                folder.addItemAt(item, -1);
            }
        }
        // The map is replaced as a whole, so readers holding the lock never see half of a load.
        synchronized (folders) {
            folders.clear();
            folders.putAll(loadedFolders);
        }
        return topLevel;
    }

    private BadgeNode readItem(Cursor c) {
        int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
        String title = c.getString(c.getColumnIndexOrThrow("title"));
        BadgeNode item;
        // The item type chooses the class: 2 builds a folder, 2000 and 4 build a widget with its
        // appWidgetId, and every other value builds a shortcut from its intent URI.
        if (itemType == 2) {
            FolderInfo folder = new FolderInfo();
            folder.options = c.getInt(c.getColumnIndexOrThrow("options"));
            item = folder;
        } else if (itemType == 2000 || itemType == 4) {
            WidgetItemInfo widget = new WidgetItemInfo();
            widget.appWidgetId = c.getInt(c.getColumnIndexOrThrow("appWidgetId"));
            widget.itemType = itemType;
            item = widget;
        } else {
            String uri = c.getString(c.getColumnIndexOrThrow("intent"));
            Intent intent;
            try {
                // A missing or unparsable intent returns null, so loadWorkspace drops the row for
                // this load.
                intent = uri == null ? null : Intent.parseUri(uri, 0);
            } catch (Exception e) {
                return null;
            }
            if (intent == null) {
                return null;
            }
            BadgeComponentItem shortcut = new BadgeComponentItem(title, intent);
            shortcut.itemType = itemType;
            String iconPackage = c.getString(c.getColumnIndexOrThrow("iconPackage"));
            String iconResource = c.getString(c.getColumnIndexOrThrow("iconResource"));
            byte[] iconData = c.getBlob(c.getColumnIndexOrThrow("icon"));
            // The icon sources are tried in order: a resource named by package and name, then the
            // stored bitmap blob, then the target component's own icon.
            if (iconPackage != null && iconResource != null) {
                shortcut.iconResource = new Intent.ShortcutIconResource();
                shortcut.iconResource.packageName = iconPackage;
                shortcut.iconResource.resourceName = iconResource;
                shortcut.setIcon(loadResourceIcon(iconPackage, iconResource));
            } else if (iconData != null) {
                shortcut.customIcon = true;
                shortcut.setIcon(IconCodec.decode(iconData));
            } else if (intent.getComponent() != null) {
                // An uninstalled target drops the item, unless it points into the launcher's own
                // package; that item is kept without an icon set here.
                if (PackageCache.getInstance(context).isPackageInstalled(intent.getComponent().getPackageName())) {
                    shortcut.setIcon(loadIcon(intent.getComponent()));
                } else if (!context.getPackageName().equals(intent.getComponent().getPackageName())) {
                    return null;
                }
            }
            item = shortcut;
        }
        item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        item.setTitle(title);
        item.container = c.getLong(c.getColumnIndexOrThrow("container"));
        item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
        item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
        item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
        // Spans below 1 in the table are raised to 1, so every item covers at least one cell.
        item.spanX = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanX")));
        item.spanY = Math.max(1, c.getInt(c.getColumnIndexOrThrow("spanY")));
        item.rank = c.getInt(c.getColumnIndexOrThrow("rank"));
        item.allocationId = c.getInt(c.getColumnIndexOrThrow("allocationId"));
        return item;
    }

    private Bitmap loadResourceIcon(String packageName, String resourceName) {
        try {
            // The launcher's own resources are used directly; any other package's resources come
            // from PackageCache.
            Resources res = context.getPackageName().equals(packageName) ? context.getResources()
                    : PackageCache.getInstance(context).getResources(packageName);
            // With a null type and package, getIdentifier needs a fully qualified resource name,
            // and it returns 0 when the name is not found.
            int id = res.getIdentifier(resourceName, null, null);
            Drawable d = id == 0 ? null : res.getDrawable(id);
            if (d != null) {
                return FeatureFlags2.loadIcon(d, context);
            }
        } catch (Exception e) {
            // falls back to the default icon
        }
        // Any failure or missing drawable falls back to the cache's default icon, or null when no
        // cache manager exists.
        AppCacheManager cache = AppCacheManager.getInstance();
        return cache == null ? null : cache.getDefaultIcon();
    }

    // ---- writes ----

    /** Saves a new item at the given place; it gets its id. */
    /** The folder with the id among folders, made and added when it is not there yet. */
    public static FolderInfo findOrMakeFolder(NodeCollection<FolderInfo> folders, long id) {
        // A folder made here exists only in the collection; it has no database row.
        FolderInfo folder = folders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            folders.put(id, folder);
        }
        return folder;
    }

    public static void addItemToDatabase(Context context, BadgeNode item, long container, long screenId,
                                         int cellX, int cellY) {
        // The place fields are set before toValues so the inserted row carries them.
        // SQLiteDatabase.insert returns -1 on failure, and that becomes the id, so
        // updateItemInDatabase later skips the item.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = item.toValues(context);
        item.id = getInstance(context).db.getWritableDatabase().insert(TABLE, null, values);
    }

    /** Moves an item, saving it first when it has no row yet. */
    public static void addOrMoveItemInDatabase(Context context, BadgeNode item, long container, long screenId,
                                               int cellX, int cellY) {
        // A negative id marks an item that has no row yet.
        if (item.id < 0) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screenId, cellX, cellY);
        }
    }

    public static void moveItemInDatabase(Context context, BadgeNode item, long container, long screenId,
                                          int cellX, int cellY) {
        // The in-memory place changes even when the item has no row and the update below is
        // skipped.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        updateItemInDatabase(context, item);
    }

    public static void updateItemInDatabase(Context context, BadgeNode item) {
        // Items without a row are not written; nothing is inserted in their place.
        if (item.id < 0) {
            return;
        }
        getInstance(context).db.getWritableDatabase().update(TABLE, item.toValues(context), "_id = ?",
                new String[]{String.valueOf(item.id)});
    }

    /** Deletes the item's row; a folder's items go with it. */
    public static void deleteItemFromDatabase(Context context, BadgeNode item) {
        SQLiteDatabase database = getInstance(context).db.getWritableDatabase();
        // A folder's children are found by their container column, which holds the folder's row
        // id.
        database.delete(TABLE, "_id = ?", new String[]{String.valueOf(item.id)});
        if (item instanceof FolderInfo) {
            database.delete(TABLE, "container = ?", new String[]{String.valueOf(item.id)});
        }
    }

    /** A new item of one of the launcher's own kinds, saved on the first free cell. */
    public WidgetItem createItem(Context context, int allocationId) {
        // Only the place is set here; no row is written. findFreeCell reads saved rows only, so
        // two calls made before either item is saved get the same place.
        WidgetItem item = ShortcutAllocations.createAllocation(context, allocationId);
        item.itemType = allocationId;
        DeviceProfile profile = new DeviceProfile(context);
        int[] place = findFreeCell(profile.numColumns, profile.numRows, item.spanX, item.spanY);
        item.container = BadgeNode.CONTAINER_DESKTOP;
        item.screenId = place[0];
        item.cellX = place[1];
        item.cellY = place[2];
        return item;
    }

    /** {screen, cellX, cellY} of the first span that is free on the pages. */
    private int[] findFreeCell(int columns, int rows, int spanX, int spanY) {
        // One columns by rows grid per screen that has desktop rows; screens without rows get no
        // entry.
        HashMap<Long, boolean[][]> occupied = new HashMap<>();
        long maxScreen = 0;
        Cursor c = db.getReadableDatabase().query(TABLE, new String[]{"screen", "cellX", "cellY", "spanX", "spanY"},
                "container = ?", new String[]{String.valueOf(BadgeNode.CONTAINER_DESKTOP)}, null, null, null);
        try {
            while (c.moveToNext()) {
                long screen = c.getLong(0);
                maxScreen = Math.max(maxScreen, screen);
                boolean[][] grid = occupied.get(screen);
                if (grid == null) {
                    grid = new boolean[columns][rows];
                    occupied.put(screen, grid);
                }
                // Marks cells clipped to the grid: x and y stop at columns and rows, negative
                // cells are skipped, and spans below 1 count as 1, so a stored oversized item
                // cannot overflow the array.
                for (int x = c.getInt(1); x < c.getInt(1) + Math.max(1, c.getInt(3)) && x < columns; x++) {
                    for (int y = c.getInt(2); y < c.getInt(2) + Math.max(1, c.getInt(4)) && y < rows; y++) {
                        if (x >= 0 && y >= 0) {
                            grid[x][y] = true;
                        }
                    }
                }
            }
        } finally {
            c.close();
        }
        // Screens 0 through maxScreen + 1 are scanned top to bottom and left to right. A screen
        // with no rows (null grid) returns its origin at once. For example, with screens 0 and 1
        // full, screen 2 returns {2, 0, 0}.
        for (long screen = 0; screen <= maxScreen + 1; screen++) {
            boolean[][] grid = occupied.get(screen);
            for (int y = 0; y + spanY <= rows; y++) {
                for (int x = 0; x + spanX <= columns; x++) {
                    if (grid == null || isFree(grid, x, y, spanX, spanY)) {
                        return new int[]{(int) screen, x, y};
                    }
                }
            }
        }
        // Reached when the span is wider or taller than a page, since the loops then never test
        // any place.
        return new int[]{(int) maxScreen + 1, 0, 0};
    }

    /**
     * Callers only pass places where the whole span fits inside the grid, so the indexes stay in
     * range.
     */
    private static boolean isFree(boolean[][] grid, int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (grid[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- queries ----

    /** The kind of a folder for the stats: "preset" for the launcher's own, else "user". */
    public String getFolderType(Context context, FolderInfo folderInfo) {
        // Any allocation id other than -1 counts as preset.
        return folderInfo.allocationId != -1 ? "preset" : "user";
    }

    /** How many folders the user made. */
    public int getUserFolderCount() {
        // Counts rows directly, including folders that readItem would load but that may not be
        // shown.
        Cursor c = db.getReadableDatabase().query(TABLE, new String[]{"_id"}, "itemType = 2 AND allocationId = -1",
                null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The drawer's apps as last loaded. */
    public ArrayList<AllAppsEntry> getAllApps() {
        synchronized (allApps) {
            // Returns a copy of the list, so callers can change it without the lock; the entries
            // themselves are shared.
            return new ArrayList<>(allApps);
        }
    }

    // ---- package changes ----

    @Override
    public void onPackageAdded(String packageName, ChangeSource source) {
        reloadApps(packageName, source, OP_ADD);
    }

    @Override
    public void onPackageChanged(String packageName, ChangeSource source) {
        reloadApps(packageName, source, OP_UPDATE);
    }

    @Override
    public void onPackageRemoved(String packageName, ChangeSource source) {
        // The backslash is escaped first, then % and _, so the package name matches literally with
        // '\' as the LIKE escape. For example, my_app becomes my\_app and no longer matches
        // myXapp. The pattern finds the component= part of intents written by Intent.toUri.
        String escaped = packageName.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        db.getWritableDatabase().delete(TABLE, "intent LIKE ? ESCAPE '\\'", new String[]{"%component=" + escaped + "/%"});
        // The rows are deleted before the reload, but only the drawer is rebound here; the
        // workspace shows the change at the next full load.
        reloadApps(packageName, source, OP_REMOVE);
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, ChangeSource source, boolean replacing) {
        for (String name : packageNames) {
            // Each package gets its own full reload and bind.
            reloadApps(name, source, OP_ADD);
        }
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, ChangeSource source, boolean replacing) {
        // Packages that are only being replaced are left alone; removals are reported only when
        // the package is not coming back.
        if (!replacing) {
            for (String name : packageNames) {
                reloadApps(name, source, OP_REMOVE);
            }
        }
    }

    /**
     * Each call reloads the whole app list on the worker and then picks the entries of this one
     * package. For OP_REMOVE they come from the old list, because the package is no longer in the
     * new one; for other ops they come from the new list.
     */
    private void reloadApps(final String packageName, final ChangeSource source, final int op) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<AllAppsEntry> before = getAllApps();
                ArrayList<AllAppsEntry> after = loadAllApps();
                synchronized (allApps) {
                    allApps.clear();
                    allApps.addAll(after);
                }
                final ArrayList<AllAppsEntry> changed = new ArrayList<>();
                for (AllAppsEntry app : op == OP_REMOVE ? before : after) {
                    // TextUtils.equals treats two nulls as equal and does not throw on null.
                    if (TextUtils.equals(packageName, app.packageName)) {
                        changed.add(app);
                    }
                }
                final ArrayList<String> names = new ArrayList<>();
                names.add(packageName);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Callbacks cb = callbacks == null ? null : callbacks.get();
                        if (cb == null) {
                            return;
                        }
                        // Adds go through bindAppsAdded with only the apps list; updates and
                        // removals pass the op to bindAppsChanged.
                        if (op == OP_ADD) {
                            cb.bindAppsAdded(null, null, null, changed);
                        } else {
                            cb.bindAppsChanged(names, changed, source, op);
                        }
                    }
                });
            }
        });
    }

    /** launcher.db: one row per item of the home screen. */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Schema version 1; onCreate builds the table the first time the database is opened.
            super(context, "launcher.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // readItem and the queries look up columns by name, so a renamed column must be
            // changed there too. The defaults give spanX and spanY 1, and appWidgetId and
            // allocationId -1, when toValues leaves them out.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER,"
                    + " spanX INTEGER DEFAULT 1, spanY INTEGER DEFAULT 1, itemType INTEGER,"
                    + " appWidgetId INTEGER NOT NULL DEFAULT -1, cid INTEGER NOT NULL DEFAULT -1,"
                    + " options INTEGER NOT NULL DEFAULT 0, rank INTEGER NOT NULL DEFAULT 0,"
                    + " allocationId INTEGER NOT NULL DEFAULT -1, icon BLOB, iconPackage TEXT,"
                    + " iconResource TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
