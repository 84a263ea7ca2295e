/*
 * Maps FantasyModel objects to rows of the f_d table and back. Reads go straight to a lazily
 * created FantasyDatabase and fall back to the content provider when that database or its cursor
 * is unavailable. Writes go through the ContentResolver, using provider URIs from Prefs. Models
 * lacking either id are dropped on insert, and fields holding -1 are left out of the written
 * values. Most failures are swallowed and reported as null, a possibly partial list, false or a
 * silent no-op.
 */
package app.launcher;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zalrelin.core.dao.FantasyModel;

import java.util.ArrayList;
import java.util.List;

public class FantasyModelDao {
    private FantasyDatabase database;

    /**
     * Returns null without caching when there is no app context yet, so a later call tries again.
     * Once created, the same instance is reused.
     */
    private FantasyDatabase getDatabase() {
        if (database == null) {
            if (FantasyCore.getAppContext() == null) {
                return null;
            }
            database = new FantasyDatabase(FantasyCore.getAppContext());
            return database;
        } else
            return database;
    }

    /**
     * Reads the row at the cursor's current position, which the caller sets. upd_time and upl_time
     * are read as int.
     */
    private FantasyModel cursorToModel(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String fid = cursor.getString(cursor.getColumnIndex("f_id"));
        String did = cursor.getString(cursor.getColumnIndex("d_id"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        int updTime = cursor.getInt(cursor.getColumnIndex("upd_time"));
        int uplTime = cursor.getInt(cursor.getColumnIndex("upl_time"));
        int hasUp = cursor.getInt(cursor.getColumnIndex("has_up"));
        FantasyModel dev = new FantasyModel(fid, did, status, updTime, uplTime, hasUp);
        return dev;
    }

    /**
     * Returns null unless both ids are non-empty. -1 marks a field as unset and keeps it out, e.g.
     * status 1 with updateTime -1 yields f_id, d_id and status but no upd_time.
     */
    private ContentValues modelToValues(FantasyModel model) {
        ContentValues cv = new ContentValues();
        if (!TextUtils.isEmpty(model.featureId) && !TextUtils.isEmpty(model.dataId)) {
            cv.put("f_id", model.featureId);
            cv.put("d_id", model.dataId);
        } else {
            return null;
        }
        if (model.status != -1)
            cv.put("status", model.status);
        if (model.updateTime != -1l)
            cv.put("upd_time", model.updateTime);
        if (model.hasUpload != -1)
            cv.put("has_up", model.hasUpload);
        if (model.uploadTime != -1)
            cv.put("upl_time", model.uploadTime);
        return cv;
    }

    public FantasyModel findModel(String fid, String did) {
        Cursor cursor = null;
        FantasyModel model = null;
        Context context = FantasyCore.getAppContext();
        Uri uri = Uri.parse(Prefs.getProviderUri(context, "query"));
        try {
            String selection = "f_id = ? AND d_id = ?";
            if (getDatabase() != null)
                cursor = getDatabase().query(uri, null, selection, new String[]{fid, did}, null);
            // Falls back to the provider when getDatabase is null or the local query returned
            // null. Only the first matching row is used; no match or a RuntimeException gives
            // null.
            if (cursor == null)
                cursor = context.getContentResolver().query(uri, null, selection, new String[]{fid, did}, null);
            if (cursor != null && cursor.moveToFirst()) {
                model = cursorToModel(cursor);
            }
        } catch (RuntimeException e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return model;
    }

    public List<FantasyModel> findPendingModels() {
        Cursor cursor = null;
        Context context = FantasyCore.getAppContext();
        List<FantasyModel> models = new ArrayList<>();
        Uri uri = Uri.parse(Prefs.getProviderUri(context, "query"));
        try {
            // Matches has_up of 0 or below. Rows whose has_up is NULL do not satisfy the
            // comparison and are not returned.
            String selection = "has_up <= 0 ";
            if (getDatabase() != null)
                cursor = getDatabase().query(uri, null, selection, null, null);
            if (cursor == null)
                cursor = context.getContentResolver().query(uri, null, selection, null, null);
            // If an exception occurs part way, the models read so far are still returned, and the
            // cursor is closed in finally.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    FantasyModel data = cursorToModel(cursor);
                    models.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return models;
    }

    public void insertModels(List<FantasyModel> models) {
        List<ContentValues> cvs = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            FantasyModel model = models.get(i);
            ContentValues cv = modelToValues(model);
            if (cv != null)
                cvs.add(cv);
        }
        Context context = FantasyCore.getAppContext();
        Uri uri = Uri.parse(Prefs.getProviderUri(context, "insert"));
        // 插入
        try {
            // Writes through the provider's insert URI rather than the local database. Failures
            // are ignored.
            ContentValues[] np = new ContentValues[cvs.size()];
            context.getContentResolver().bulkInsert(uri, cvs.toArray(np));
        } catch (Exception e) {

        }
    }

    public void insertModel(FantasyModel model) {
        ContentValues cv = modelToValues(model);
        if (cv == null) {
            return;
        }
        Context context = FantasyCore.getAppContext();
        Uri uri = Uri.parse(Prefs.getProviderUri(context, "insert"));
        // 插入
        try {
            context.getContentResolver().insert(uri, cv);
        } catch (Exception e) {
        }
    }

    /**
     * Each model becomes an update matched on both ids that sets upl_time and has_up, rewriting
     * the ids with the same values. All operations are sent in one applyBatch.
     */
    public boolean updateModels(List<FantasyModel> models) {
        Context context = FantasyCore.getAppContext();
        Uri uri = Uri.parse(Prefs.getProviderUri(context, "insert"));
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            FantasyModel model = models.get(i);
            ContentValues cv = new ContentValues();
            cv.put("f_id", model.featureId);
            cv.put("d_id", model.dataId);
            cv.put("upl_time", model.uploadTime);
            cv.put("has_up", model.hasUpload);
            String selection = "f_id = ? AND d_id = ?";
            ops.add(ContentProviderOperation.newUpdate(uri).withSelection(selection, new String[]{model.featureId, model.dataId})
                    .withValues(cv).build());
        }
        try {
            ContentProviderResult[] results = context.getContentResolver().applyBatch(Prefs.getAuthority(context), ops);
            boolean ret = true;
            // true only if every operation changed at least one row, e.g. three models with one
            // missing row give false. An exception gives false.
            for (ContentProviderResult result : results) {
                if (0 == result.count) {
                    ret = false;
                }
            }
            return ret;
        } catch (Exception e) {

        }
        return false;
    }

    public boolean deleteAll() {
        Context context = FantasyCore.getAppContext();
        Uri uri = Uri.parse(Prefs.getProviderUri(context, "delete"));
        // A null where clause deletes every row. Returns true only if at least one was removed;
        // exceptions are not caught here.
        int count = context.getContentResolver().delete(uri, null, null);
        return count > 0;
    }

}
