/*
 * Stores offer records in the STK_O_E table of the database supplied by DatabaseManager, through a
 * lazily created process-wide instance reached via companion.getInstance. Every operation takes
 * the OfferDao class lock, opens the database and, in a finally block, closes its cursor and calls
 * closeDatabase, so operations never overlap and each leaves the database closed even when it
 * throws. Failures are swallowed: callers get false, -1, 0 or an unfilled result, and a message is
 * logged only when logEnabled is set.
 */
package app.launcher;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public final class OfferDao {
    /**
     * Kotlin-style companion through which callers reach the single instance.
     */
    public static final OfferDaoHolder companion = new OfferDaoHolder(null);
    private static OfferDao instance;
    private Context context;
    /**
     * Gates every log call in this class.
     */
    private boolean logEnabled;
    private final String tag = "Stark.UploadOffer.OfferDao";

    public static final class OfferDaoHolder {
        private OfferDaoHolder() {
        }

        public OfferDaoHolder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Double-checked creation: the unlocked check skips the lock once an instance exists, and
         * the second check inside the lock keeps two threads from both creating one. The
         * application context is stored rather than the caller's context.
         */
        public final OfferDao getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (OfferDao.getInstance() == null) {
                synchronized (OfferDao.class) {
                    if (OfferDao.getInstance() == null) {
                        Context appContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(appContext, "context.applicationContext");
                        OfferDao.setInstance(new OfferDao(appContext, null));
                    }
                }
            }
            OfferDao offerDao = OfferDao.getInstance();
            if (offerDao == null) {
                Intrinsics.throwNpe();
            }
            return offerDao;
        }
    }

    private OfferDao(Context context) {
        this.context = context;
    }

    public OfferDao(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    public static final void setInstance(OfferDao offerDao) {
        instance = offerDao;
    }

    public static final OfferDao getInstance() {
        return instance;
    }

    /**
     * True when any row has the entry's resource id in o_id; a query error also yields false, the
     * same as not found.
     */
    public final boolean isInserted(OfferEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        synchronized (OfferDao.class) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = DatabaseManager.getInstance(this.context).openReadableDatabase();
                String[] selectionArgs = new String[1];
                String resourceId = entry.offerResourceId;
                Intrinsics.checkNotNullExpressionValue(resourceId, "entry.offerResourceId");
                selectionArgs[0] = resourceId;
                cursor = database.query("STK_O_E", null, "o_id=?", selectionArgs, null, null, null);
                if (cursor.getCount() > 0) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                if (this.logEnabled) {
                    Log.e(this.tag, " #isInsertedOffer : Error ", e);
                }
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Runs after the cursor is closed, on every path including the early returns in
                // the try block.
                releaseDatabase();
            }
        }
    }

    private final void releaseDatabase() {
        DatabaseManager.getInstance(this.context).closeDatabase();
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 on failure, the same value insert
     * itself returns on error.
     */
    public final long insert(OfferEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        if (this.logEnabled) {
            Log.d(this.tag, "StarkOfferInfoEntry : " + entry.toString());
        }
        synchronized (OfferDao.class) {
            try {
                return DatabaseManager.getInstance(this.context).openWritableDatabase().insert("STK_O_E", null, toValues(entry));
            } catch (Exception e) {
                if (this.logEnabled) {
                    Log.e(this.tag, " #addOfferRecord : Error ", e);
                }
                return -1L;
            } finally {
                releaseDatabase();
            }
        }
    }

    /**
     * The column mapping must match the reads in queryRecords: o_id id, o_l title, o_d summary,
     * o_iu poster, o_bu cover, o_s state, o_t type, o_c click URL.
     */
    private ContentValues toValues(OfferEntry entry) {
        ContentValues values = new ContentValues();
        values.put("o_id", entry.offerResourceId);
        values.put("o_l", entry.title);
        values.put("o_d", entry.summary);
        values.put("o_iu", entry.poster);
        values.put("o_bu", entry.cover);
        values.put("o_s", entry.state);
        values.put("o_t", entry.type);
        values.put("o_c", entry.clickUrl);
        return values;
    }

    /**
     * Returns the number of rows removed: 0 when none matched or the delete threw.
     */
    public final int deleteByAdid(String adid) {
        Intrinsics.checkNotNullParameter(adid, "adid");
        int effectRows = 0;
        synchronized (OfferDao.class) {
            try {
                effectRows = DatabaseManager.getInstance(this.context).openWritableDatabase().delete("STK_O_E", "o_id=?", new String[]{adid});
            } catch (Exception e) {
                if (this.logEnabled) {
                    Log.e(this.tag, "#deleteTrackRecord: Error", e);
                }
            } finally {
                releaseDatabase();
            }
        }
        return effectRows;
    }

    /**
     * Counts rows by loading them all and reading the cursor size; 0 on error.
     */
    public final int count() {
        synchronized (OfferDao.class) {
            Cursor cursor = null;
            try {
                cursor = DatabaseManager.getInstance(this.context).openReadableDatabase().rawQuery("select * from STK_O_E ", null);
                return cursor.getCount();
            } catch (Exception e) {
                if (this.logEnabled) {
                    Log.e(this.tag, "#getOfferSize: Error ", e);
                }
                return 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                releaseDatabase();
            }
        }
    }

    /**
     * Reads the newest offerCountPerDay rows by rowid, descending: for a limit of 3 over rows 1 to
     * 5, ids come back as 5, 4, 3. ids keeps that order while entries maps each id to its
     * OfferEntry; a repeated id keeps one map entry but appears twice in ids. On an error, ids and
     * entries stay as the new OfferQueryResult holds them.
     */
    public final OfferQueryResult queryRecords(int offerCountPerDay) {
        synchronized (OfferDao.class) {
            Cursor cursor = null;
            HashMap<String, OfferEntry> entryMap = new HashMap<>();
            ArrayList<String> idList = new ArrayList<>();
            OfferQueryResult result = new OfferQueryResult();
            try {
                cursor = DatabaseManager.getInstance(this.context).openReadableDatabase().rawQuery("select * from STK_O_E order by rowid DESC limit " + offerCountPerDay, null);
                while (cursor.moveToNext()) {
                    String offerResourceId = cursor.getString(cursor.getColumnIndex("o_id"));
                    String offerTitle = cursor.getString(cursor.getColumnIndex("o_l"));
                    String offerSummary = cursor.getString(cursor.getColumnIndex("o_d"));
                    String offerPoster = cursor.getString(cursor.getColumnIndex("o_iu"));
                    String offerCover = cursor.getString(cursor.getColumnIndex("o_bu"));
                    String clickUrl = cursor.getString(cursor.getColumnIndex("o_c"));
                    String state = cursor.getString(cursor.getColumnIndex("o_s"));
                    String type = cursor.getString(cursor.getColumnIndex("o_t"));
                    // The constructor takes clickUrl, then type, then state, an order that differs
                    // from the column order used in toValues.
                    OfferEntry offer = new OfferEntry(offerResourceId, offerTitle, offerSummary, offerPoster, offerCover, clickUrl, type, state);
                    entryMap.put(offerResourceId, offer);
                    idList.add(offerResourceId);
                }
                result.ids = idList;
                result.entries = entryMap;
            } catch (Exception e) {
                if (this.logEnabled) {
                    Log.e(this.tag, "#getOfferRecord: Error ", e);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                releaseDatabase();
            }
            return result;
        }
    }
}
