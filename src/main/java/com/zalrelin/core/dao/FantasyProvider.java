/*
 * Every ContentProvider call is passed unchanged to a single FantasyDatabase, which gets the uri
 * and does the routing and selection itself. The database is built lazily on the first call, not
 * in onCreate. getType reports no MIME type for any uri.
 */
package com.zalrelin.core.dao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.launcher.FantasyDatabase;

/**
 * Shares the consent table (FantasyDatabase) with the app's other processes, under the authority
 * PACKAGE.fantasy.provider; buildUri names a path under it.
 */
public class FantasyProvider extends ContentProvider {
    private FantasyDatabase database;

    public static String buildUri(Context context, String path) {
        return "content://" + context.getPackageName() + ".fantasy.provider/" + path;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded; nothing is opened until the first call.
        return true;
    }

    /**
     * Synchronized so that calls arriving on different binder threads share one instance.
     */
    private synchronized FantasyDatabase database() {
        if (database == null) {
            database = new FantasyDatabase(getContext());
        }
        return database;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return database().insert(uri, values);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return database().bulkInsert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database().delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(uri, values, selection, selectionArgs);
    }
}
