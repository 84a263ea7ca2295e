/*
 * Keeps a history of search texts in the table s_h through SearchHistoryDatabase, opening and
 * closing the database around each operation. addEntry moves a repeated text to the top by
 * deleting it and inserting it again. loadRecent reads the 11 newest rows by _id and hands their
 * texts to a listener, then deletes older rows by time. Database exceptions are swallowed, so
 * failures show up only as missing rows or an empty list.
 */
package app.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class SearchHistory {
    private static final String TAG = "fwg";

    private SearchHistoryDatabase dbHelper;
    private Context context;

    SearchHistory(Context context) {
        this.context = context;
        dbHelper = new SearchHistoryDatabase(context);
    }

    final void clearAll() {
        if (dbHelper.open()) {
            try {
                // A null where clause deletes every row.
                dbHelper.deleteRows("s_h", null, null);
            } catch (Exception e) {
            }
        }
        dbHelper.close();
    }

    /**
     * Synchronized so that the lookup and the delete-then-insert of one text are not interleaved
     * with another addEntry call.
     */
    final synchronized void addEntry(String entry, long time) {
        if (dbHelper.open()) {
            if (!containsEntry(entry)) {
                insertEntry(entry, time);
            } else {
                // Deleting first keeps one row per text, and the new row carries the new time.
                deleteByText(entry);
                insertEntry(entry, time);
            }
        }
        dbHelper.close();
    }

    private final void insertEntry(String text, long time) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("time", time);
        try {
            dbHelper.insert("s_h", values);
        } catch (Exception e) {
        }
    }

    /**
     * For maxCount 11 this gives "select _id,text,time from s_h order by _id desc  limit 11 -- ",
     * with maxCount appended as a number.
     */
    private final String buildSelectQuery(int maxCount) {
        StringBuilder query = new StringBuilder(100);
        query.append("select ").append("_id");
        query.append(",").append("text");
        query.append(",").append("time");
        query.append(" from ").append("s_h");
        query.append(" order by ").append("_id").append(" desc ");
        query.append(" limit " + maxCount);
        query.append(" -- ");
        return query.toString();
    }

    public final void loadRecent(SearchHistoryManager.HistoryListener listener) {
        String query = buildSelectQuery(11);
        if (query == null) {
            return;
        }
        List<String> result = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper.open()) {
            try {
                cursor = dbHelper.getDatabase().rawQuery(query.toString(), null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    while (cursor.moveToNext()) {
                        // Column 1 is text, following the select order _id, text, time.
                        String text = cursor.getString(1);
                        result.add(text);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        dbHelper.close();
        // The listener is called even when the read failed, in which case it gets an empty list,
        // and it runs before the old rows are deleted.
        if (listener != null) {
            listener.onHistoryLoaded(result);
        }
        trimOldEntries();
    }

    // Keeps only the newest entries: everything older than the 11th newest row is deleted.
    private void trimOldEntries() {
        String query = buildSelectQuery(11);
        if (query == null) {
            return;
        }
        long boundaryTime = 0;
        Cursor cursor = null;
        if (dbHelper.open()) {
            try {
                cursor = dbHelper.getDatabase().rawQuery(query.toString(), null);
                // With 15 rows the cursor holds the 11 newest, and the last of them, the 11th
                // newest, gives the boundary time. With fewer than 11 rows the boundary stays 0,
                // so nothing is deleted.
                if (cursor != null && cursor.getCount() >= 11) {
                    cursor.moveToLast();
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    boundaryTime = time;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        dbHelper.close();
        if (boundaryTime > 0) {
            // Only rows strictly older than the boundary are deleted, so rows that share its time
            // stay.
            deleteBefore(boundaryTime);
        }
    }

    public final void removeEntry(String entry) {
        deleteByText(entry);
    }

    private final void deleteBefore(long time) {
        if (dbHelper.open()) {
            StringBuilder escapedWhereClause = new StringBuilder("time");
            // The time is appended as a plain number, giving for example time < 5000.
            escapedWhereClause.append(" < " + time);
            try {
                dbHelper.delete("s_h", escapedWhereClause.toString(), null);
            } catch (Exception e) {
            }
        }
        dbHelper.close();
    }

    private final void deleteByText(String text) {
        if (dbHelper.open()) {
            // Single quotes are doubled for the SQL literal, so it's becomes 'it''s'.
            text = text.replace("'", "''");
            StringBuilder escapedWhereClause = new StringBuilder("text");
            escapedWhereClause.append(" = '" + text).append("'");
            try {
                dbHelper.delete("s_h", escapedWhereClause.toString(), null);
            } catch (Exception e) {
            }
        }
        dbHelper.close();
    }

    /**
     * Returns true when any row's text equals the entry exactly, after the same quote doubling as
     * deleteByText; on an exception it returns false.
     */
    private final boolean containsEntry(String entry) {
        Cursor cursor = null;
        if (dbHelper.open()) {
            StringBuilder selectQuery = new StringBuilder(100);
            entry = entry.replace("'", "''");
            selectQuery.append("select * from ").append("s_h");
            selectQuery.append(" where ").append("text");
            selectQuery.append("=").append("'").append(entry).append("'");
            try {
                cursor = dbHelper.getDatabase().rawQuery(selectQuery.toString(), null);
                if (cursor != null) {
                    // the database is left open here; the caller closes it
                    int count = cursor.getCount();
                    if (count > 0) {
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        dbHelper.close();
        return false;
    }
}
