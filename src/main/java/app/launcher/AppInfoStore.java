/*
 * Reads and writes cached launcher data: one apps row per component string, an icons row holding
 * the encoded icon that apps.icon_id points to, and a stat row of per-weekday and total launch
 * counts per component. Each public method wraps its work in dbHelper.acquire and release so the
 * helper can close the database when idle, and the read queries left-join all three tables into
 * AppCachedInfo objects. Errors are swallowed, so readers return null or 0 and writers return -1,
 * 0 or false. updateApps applies deletions, replacements and insertions in one transaction through
 * private helpers, which use the caller's database and do not acquire.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoStore {

    /**
     * Shared by every method; its reference count needs one release for every acquire.
     */
    private AppInfoDbHelper dbHelper;

    public AppInfoStore(Context context) {
        dbHelper = new AppInfoDbHelper(context);
    }

    public ArrayList<AppCachedInfo> getAllApps() {
        // Stays null, not empty, when the query yields no rows or fails, so callers must check for
        // null.
        ArrayList<AppCachedInfo> list = null;

        Cursor cursor = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The left joins keep apps rows that have no icons or stat row, and their icon and
            // stat columns then come back as SQL NULL. freqCount adds the seven weekday columns;
            // for example, sun 2 and mon 3 with the rest 0 gives 5.
            String sql = new StringBuilder(100)
                    .append("SELECT apps.component,label,system_state,icon,pkg,res_id,lastUpdated,version")
                    .append(",(sun+mon+tues+wed+thur+fri+sat) as freqCount,total_count,lastTimeReal,last_search_time")
                    .append(" from (apps left join icons on icon_id = _id) left join stat on apps.component = stat.component")
                    .append(";")
                    .toString();
            cursor = db.rawQuery(sql, null);
            if ((cursor != null) && (cursor.getCount() > 0)) {

                // Only apps.component is selected, so the name "component" resolves to a single
                // column.
                int appComponentIndex = cursor.getColumnIndex("component");
                int appLabelIndex = cursor.getColumnIndex("label");
                int systemStateIndex = cursor.getColumnIndex("system_state");
                int iconIndex = cursor.getColumnIndex("icon");
                int packageIndex = cursor.getColumnIndex("pkg");
                int idIndex = cursor.getColumnIndex("res_id");
                int lastUpdatedIndex = cursor.getColumnIndex("lastUpdated");
                int versionIndex = cursor.getColumnIndex("version");

                int freqIndex = cursor.getColumnIndex("freqCount");
                int totalCountIndex = cursor.getColumnIndex("total_count");
                int lastTimeIndex = cursor.getColumnIndex("lastTimeReal");
                int searchTimeIndex = cursor.getColumnIndex("last_search_time");

                // Sized to the row count so the list holds every row without regrowing.
                list = new ArrayList<>(cursor.getCount());
                AppCachedInfo ai;
                while (cursor.moveToNext()) {
                    ai = new AppCachedInfo();
                    ai.componentName = cursor.getString(appComponentIndex);
                    ai.label = cursor.getString(appLabelIndex);
                    ai.locale = cursor.getString(systemStateIndex);
                    ai.iconCache.icon = IconCodec.decode(cursor.getBlob(iconIndex));
                    ai.iconCache.packageName = cursor.getString(packageIndex);
                    ai.iconCache.iconResource = cursor.getInt(idIndex);
                    ai.iconCache.lastUpdateTime = cursor.getLong(lastUpdatedIndex);
                    ai.iconCache.versionCode = cursor.getInt(versionIndex);

                    // The weekly count is the seven-day sum rather than a single day, and
                    // last_search_time is stored into extraCount.
                    ai.usageInfo.launcherCountWeekly = cursor.getLong(freqIndex);
                    ai.usageInfo.lastLaunchTime = cursor.getLong(lastTimeIndex);
                    ai.usageInfo.launcherCountTotal = cursor.getLong(totalCountIndex);
                    ai.usageInfo.extraCount = cursor.getLong(searchTimeIndex);
                    list.add(ai);
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including swallowed exceptions, so the cursor is closed and the
            // count taken at acquire is given back.
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return list;
    }

    public AppUsageInfo getStat(ComponentName cn) {
        AppUsageInfo stat = null;

        Cursor cursor = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            String where = " where component = ?";
            String sql = new StringBuilder(100)
                    .append("SELECT (sun+mon+tues+wed+thur+fri+sat) as freqCount,total_count,lastTimeReal,last_search_time")
                    .append(" from stat").append(where).append(";")
                    .toString();
            // stat rows are keyed by package + "/" + class, for example "a.b/a.b.Main"; a row
            // stored in any other form is not found, and null is returned.
            cursor = db.rawQuery(sql, new String[]{cn.getPackageName() + "/" + cn.getClassName()});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToNext()) {
                    int freqIndex = cursor.getColumnIndex("freqCount");
                    int totalCountIndex = cursor.getColumnIndex("total_count");
                    int lastTimeIndex = cursor.getColumnIndex("lastTimeReal");
                    int searchTimeIndex = cursor.getColumnIndex("last_search_time");

                    // Only the first matching row is read; component is the primary key, so at
                    // most one exists.
                    stat = new AppUsageInfo();
                    stat.launcherCountWeekly = cursor.getLong(freqIndex);
                    stat.lastLaunchTime = cursor.getLong(lastTimeIndex);
                    stat.launcherCountTotal = cursor.getLong(totalCountIndex);
                    stat.extraCount = cursor.getLong(searchTimeIndex);
                }
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return stat;
    }

    public AppCachedInfo getApp(String packageName) {
        AppCachedInfo appInfo = null;
        Cursor cursor = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The argument is matched against apps.component, so it has to be the complete
            // component string, not only the package part, or null is returned.
            String where = " where apps.component = ?";
            String sql = new StringBuilder(100)
                    .append("SELECT apps.component,label,system_state,icon,pkg,res_id,lastUpdated,version")
                    .append(",(sun+mon+tues+wed+thur+fri+sat) as freqCount,total_count,lastTimeReal,last_search_time")
                    .append(" from (apps left join icons on icon_id = _id) left join stat on apps.component = stat.component")
                    .append(where).append(";")
                    .toString();
            cursor = db.rawQuery(sql, new String[]{packageName});
            if ((cursor != null) && (cursor.getCount() > 0)) {
                if (cursor.moveToNext()) {
                    int appComponentIndex = cursor.getColumnIndex("component");
                    int appLabelIndex = cursor.getColumnIndex("label");
                    int systemStateIndex = cursor.getColumnIndex("system_state");
                    int iconIndex = cursor.getColumnIndex("icon");
                    int packageIndex = cursor.getColumnIndex("pkg");
                    int idIndex = cursor.getColumnIndex("res_id");
                    int lastUpdatedIndex = cursor.getColumnIndex("lastUpdated");
                    int versionIndex = cursor.getColumnIndex("version");

                    int freqIndex = cursor.getColumnIndex("freqCount");
                    int totalCountIndex = cursor.getColumnIndex("total_count");
                    int lastTimeIndex = cursor.getColumnIndex("lastTimeReal");
                    int searchTimeIndex = cursor.getColumnIndex("last_search_time");

                    appInfo = new AppCachedInfo();
                    appInfo.componentName = cursor.getString(appComponentIndex);
                    appInfo.label = cursor.getString(appLabelIndex);
                    appInfo.locale = cursor.getString(systemStateIndex);
                    appInfo.iconCache.icon = IconCodec.decode(cursor.getBlob(iconIndex));
                    appInfo.iconCache.packageName = cursor.getString(packageIndex);
                    appInfo.iconCache.iconResource = cursor.getInt(idIndex);
                    appInfo.iconCache.lastUpdateTime = cursor.getLong(lastUpdatedIndex);
                    appInfo.iconCache.versionCode = cursor.getInt(versionIndex);

                    appInfo.usageInfo.launcherCountWeekly = cursor.getLong(freqIndex);
                    appInfo.usageInfo.lastLaunchTime = cursor.getLong(lastTimeIndex);
                    appInfo.usageInfo.launcherCountTotal = cursor.getLong(totalCountIndex);
                    appInfo.usageInfo.extraCount = cursor.getLong(searchTimeIndex);
                }
            }
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return appInfo;
    }

    /**
     * Does nothing and returns -1 unless the icon is non-null, the package, component and label
     * are non-empty, and iconResource > 0. Each call adds a new icons row, and the apps row replaces any
     * existing row with the same component.
     */
    public long insertApp(AppCachedInfo appInfo) {
        long appId = -1;
        if ((appInfo != null) && (appInfo.iconCache.icon != null)
                && !TextUtils.isEmpty(appInfo.iconCache.packageName)
                && (appInfo.iconCache.iconResource > 0)
                && !TextUtils.isEmpty(appInfo.componentName)
                && !TextUtils.isEmpty(appInfo.label)) {
            SQLiteDatabase db = null;
            try {
                dbHelper.acquire();
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                ContentValues values = new ContentValues();
                // A pending icon takes priority and is cleared once encoded, so later saves fall
                // back to icon.
                if (appInfo.iconCache.pendingIcon != null) {
                    values.put("icon", IconCodec.encode(appInfo.iconCache.pendingIcon));
                    appInfo.iconCache.pendingIcon = null;
                } else {
                    values.put("icon", IconCodec.encode(appInfo.iconCache.icon));
                }
                values.put("pkg", appInfo.iconCache.packageName);
                values.put("res_id", appInfo.iconCache.iconResource);
                values.put("lastUpdated", appInfo.iconCache.lastUpdateTime);
                values.put("version", appInfo.iconCache.versionCode);
                // The apps row is written only when the icon insert returned a row id, and that id
                // becomes icon_id.
                long lID = db.insert("icons", null, values);
                if (lID >= 0) {
                    values.clear();
                    values.put("icon_id", lID);
                    values.put("component", appInfo.componentName);
                    values.put("label", appInfo.label);
                    // Without a locale, system_state is left out and the new row holds NULL,
                    // because REPLACE removes the old row rather than merging into it.
                    if (appInfo.locale != null) {
                        values.put("system_state", appInfo.locale);
                    }
                    appId = db.insertWithOnConflict("apps", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    // The transaction is marked successful only on this branch; otherwise
                    // endTransaction in finally rolls it back.
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
            } finally {
                // beginTransaction may not have been reached if acquire or opening the database
                // threw, so endTransaction is called only on an open transaction.
                if (db != null && db.inTransaction())
                    db.endTransaction();
                dbHelper.release();
            }
        }
        return appId;
    }

    public boolean updateApps(List<AppCachedInfo> insert,
                              List<AppCachedInfo> replace,
                              List<String> deletedPackages,
                              List<String> deletedComponents) {
        // Stays true unless an exception reaches the outer catch; failures inside upsertApp and
        // insertAppInternal are caught there and do not change it.
        boolean result = true;
        SQLiteDatabase db = null;
        try {
            dbHelper.acquire();
            db = dbHelper.getWritableDatabase();
            // All deletions, replacements and insertions share this transaction, so an exception
            // before setTransactionSuccessful rolls back every change made by the call.
            db.beginTransaction();
            if (deletedPackages != null && !deletedPackages.isEmpty()) {
                // Removing a package deletes its icons rows by pkg, and its apps and stat rows by
                // component prefix.
                db.delete("icons",
                        IconCodec.buildSelection("pkg", deletedPackages), null);
                // "a.b/%" matches "a.b/a.b.Main". '_' and '%' in the package name are escaped, so
                // they match only themselves.
                for (String random : deletedPackages) {
                    // Backslashes are doubled first so the escapes added for % and _ are not
                    // doubled again; "a_b" becomes "a\_b", giving the pattern "a\_b/%".
                    String escaped = random.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
                    db
                            .delete("apps",
                                    "component LIKE ? ESCAPE '\\'",
                                    new String[]{escaped + "/%"});
                    db.delete("stat",
                            "component LIKE ? ESCAPE '\\'",
                            new String[]{escaped + "/%"});
                }
            }
            if (deletedComponents != null && !deletedComponents.isEmpty()) {
                // Deleted components lose only their apps row; their icons and stat rows remain.
                db.delete("apps",
                        IconCodec.buildSelection("component", deletedComponents), null);
            }

            // Replacements run before insertions, and both replace the apps row, so a component in
            // both lists ends up with the insert's row.
            if (replace != null && !replace.isEmpty()) {
                for (AppCachedInfo ai : replace)
                    upsertApp(ai, db);
            }

            if (insert != null && !insert.isEmpty()) {
                for (AppCachedInfo ai : insert)
                    insertAppInternal(ai, db);
            }
            // A failure to mark the transaction does not count as a failed update
            try {
                db.setTransactionSuccessful();
            } catch (Exception e) {
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (db != null && db.inTransaction())
                db.endTransaction();
            dbHelper.release();
        }
        return result;
    }

    /**
     * Makes the same checks and writes as insertApp, but on the caller's database and transaction,
     * with no acquire, release or transaction handling; a failure returns -1 and leaves the
     * transaction to the caller.
     */
    private long insertAppInternal(AppCachedInfo appInfo, SQLiteDatabase db) {
        long appId = -1;
        if ((appInfo != null) && (appInfo.iconCache.icon != null)
                && !TextUtils.isEmpty(appInfo.iconCache.packageName)
                && (appInfo.iconCache.iconResource > 0)
                && !TextUtils.isEmpty(appInfo.componentName)
                && !TextUtils.isEmpty(appInfo.label)) {
            try {
                ContentValues values = new ContentValues();
                if (appInfo.iconCache.pendingIcon != null) {
                    values.put("icon", IconCodec.encode(appInfo.iconCache.pendingIcon));
                    appInfo.iconCache.pendingIcon = null;
                } else {
                    values.put("icon", IconCodec.encode(appInfo.iconCache.icon));
                }
                values.put("pkg", appInfo.iconCache.packageName);
                values.put("res_id", appInfo.iconCache.iconResource);
                values.put("lastUpdated", appInfo.iconCache.lastUpdateTime);
                values.put("version", appInfo.iconCache.versionCode);
                long lID = db.insert("icons", null, values);
                if (lID >= 0) {
                    values.clear();
                    values.put("icon_id", lID);
                    values.put("component", appInfo.componentName);
                    values.put("label", appInfo.label);
                    if (appInfo.locale != null) {
                        values.put("system_state", appInfo.locale);
                    }
                    appId = db.insertWithOnConflict("apps", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);

                }
            } catch (Exception e) {
            }
        }
        return appId;
    }

    /**
     * Reuses the icons row already stored for the same pkg and res_id instead of adding one, then
     * replaces the apps row so it points at that row. For example, a second save of an icon with
     * pkg "a.b" and res_id 7 updates that row in place and keeps its _id, and two components
     * sharing that icon share the row.
     */
    private long upsertApp(AppCachedInfo appInfo, SQLiteDatabase db) {
        long appId = -1;
        if ((appInfo != null) && (appInfo.iconCache.icon != null)
                && !TextUtils.isEmpty(appInfo.iconCache.packageName)
                && (appInfo.iconCache.iconResource > 0)
                && !TextUtils.isEmpty(appInfo.componentName)
                && !TextUtils.isEmpty(appInfo.label)) {
            Cursor mCursor = null;
            try {
                long lID = -1;
                mCursor = db.query("icons", new String[]{"_id"},
                        "pkg = ? and res_id = ? ",
                        new String[]{appInfo.iconCache.packageName, String.valueOf(appInfo.iconCache.iconResource)}, null, null, null);
                if (mCursor != null) {
                    // Only the first match's _id is used, while the later update rewrites every
                    // row with this pkg and res_id.
                    if ((mCursor.getCount() > 0) && mCursor.moveToNext()) {
                        lID = mCursor.getLong(mCursor.getColumnIndex("_id"));
                    }
                }

                ContentValues values = new ContentValues();
                if (appInfo.iconCache.pendingIcon != null) {
                    values.put("icon", IconCodec.encode(appInfo.iconCache.pendingIcon));
                    appInfo.iconCache.pendingIcon = null;
                } else {
                    values.put("icon", IconCodec.encode(appInfo.iconCache.icon));
                }
                values.put("pkg", appInfo.iconCache.packageName);
                values.put("res_id", appInfo.iconCache.iconResource);
                values.put("lastUpdated", appInfo.iconCache.lastUpdateTime);
                values.put("version", appInfo.iconCache.versionCode);
                // A negative lID means no stored row, so a new one is inserted; its id, or -1 on
                // failure, decides whether the apps row is written.
                if (lID < 0)
                    lID = db.insert("icons", null, values);
                else
                    db.update("icons", values, "pkg = ? and res_id = ? ",
                            new String[]{appInfo.iconCache.packageName, String.valueOf(appInfo.iconCache.iconResource)});
                if (lID >= 0) {
                    values.clear();
                    values.put("icon_id", lID);
                    values.put("component", appInfo.componentName);
                    values.put("label", appInfo.label);
                    if (appInfo.locale != null) {
                        values.put("system_state", appInfo.locale);
                    }
                    appId = db.insertWithOnConflict("apps", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                appId = -1;
            } finally {
                // The lookup cursor is closed on every path, while the database stays open for the
                // caller.
                IoUtils.closeQuietly(mCursor);
            }
        }
        return appId;
    }

    /**
     * Reads lastTime from the first row the query returns, with no filter or ORDER BY, so which
     * component's row supplies it is left to SQLite. Returns 0 when stat is empty or the read
     * fails.
     */
    public long getLastTime() {
        long lastTime = 0;

        Cursor cursor = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("stat", new String[]{"lastTime"}, null,
                    null, null, null, null);
            if ((cursor != null) && cursor.moveToNext()) {
                lastTime = cursor.getLong(0);
            }
        } catch (Exception e) {
            lastTime = 0;
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return lastTime;
    }

    public int updateStat(ContentValues values) {
        int result = 0;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // There is no where clause, so the values go to every stat row; the result is the
            // number of rows changed, or 0 on error.
            result = db.update("stat", values, null, null);
        } catch (Exception e) {
        } finally {
            dbHelper.release();
        }
        return result;
    }

    /**
     * week is used as a column name in the query and in the values, so it must be one of sun, mon,
     * tues, wed, thur, fri or sat; any other name makes the query throw and the call return false.
     */
    public boolean recordLaunch(String component, String week, long timeTime, long currentTime, boolean search) {
        boolean allToday = false;

        Cursor cursor = null;
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("stat", new String[]{week, "total_count"},
                    "component = ? ", new String[]{component}, null, null, null);
            int dayCount = 0;
            long totalCount = 0;
            ContentValues values = new ContentValues();
            // lastTimeReal and lastTime are set on every launch, and last_search_time only when
            // the launch came from search.
            values.put("lastTimeReal", currentTime);
            values.put("lastTime", timeTime);
            if (search)
                values.put("last_search_time", currentTime);
            // An existing row is incremented, so mon 3 and total 10 become 4 and 11; with no row,
            // a new one starts both at 1.
            if ((cursor != null) && (cursor.moveToNext())) {
                int index = cursor.getColumnIndex(week);
                dayCount = cursor.getInt(index);
                index = cursor.getColumnIndex("total_count");
                totalCount = cursor.getLong(index);
                values.put(week, dayCount + 1);
                values.put("total_count", totalCount + 1);
                db.update("stat", values, "component = ? ",
                        new String[]{component});
            } else {
                values.put(week, 1);
                values.put("total_count", 1);
                values.put("component", component);
                db.insert("stat", null, values);
            }
            // Reached once the write call returns without throwing; the row counts returned by
            // update or insert are not checked.
            allToday = true;
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return allToday;
    }

    /**
     * Writes a stat row keyed by allCN with total_count -1. REPLACE deletes any existing row
     * first, so its weekday counts and times restart at their default of 0.
     */
    public void resetStat(String allCN) {
        try {
            dbHelper.acquire();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("total_count", -1);
            values.put("component", allCN);
            db.insertWithOnConflict("stat", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
        } finally {
            dbHelper.release();
        }
    }

}
