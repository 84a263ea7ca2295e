/*
 * Exposes rows of the "bwlist" table from the database opened by BwListDbHelper through a content
 * provider at CONTENT_URI. The URI matcher is consulted only by getType. Delete, insert, query and
 * update ignore the URI entirely and pass the caller's selection, projection and values straight
 * to that table. The helper is created in onCreate, so every other method relies on the platform
 * having called onCreate first.
 */
package com.lib.lboost.sword.taskmanager;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import app.launcher.BwListDbHelper;

public class OptimizerProvider extends ContentProvider {
	public static final String PACKAGE = "com.cools10.launcher.super.launchers.s10launcher.sword.taskmanager.optimizer";
	public static final String TABLE = "optimizer";
	/**
	 * -1 is UriMatcher.NO_MATCH, the code match returns for any URI not added below, which makes
	 * getType fall through to null.
	 */
	public static final UriMatcher URI_MATCHER = new UriMatcher(-1);
	public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT
			+ "://" + PACKAGE + "/" + TABLE);
	
	static {
		// Code 0 means the whole table and code 1 means a single row, addressed as table/<numeric
		// id>; only getType distinguishes them.
		URI_MATCHER.addURI(PACKAGE, TABLE, 0);
		URI_MATCHER.addURI(PACKAGE, TABLE + "/#", 1);
	}
	
	private SQLiteOpenHelper dbHelper = null;
	
	@Override
	public boolean onCreate() {
		dbHelper = new BwListDbHelper(getContext());
		
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return this.dbHelper.getWritableDatabase().delete("bwlist", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		switch(URI_MATCHER.match(uri))
		{
		case 0: return "vnd.android.cursor.dir/vnd.opti";
		case 1: return "vnd.android.cursor.item/vnd.opti";
		default: return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = this.dbHelper.getWritableDatabase().insert("bwlist", null, values);
		
		if (id > 0) {
			return ContentUris.withAppendedId(CONTENT_URI, id);
		}

		return null;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return this.dbHelper.getReadableDatabase().query("bwlist", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return this.dbHelper.getWritableDatabase().update("bwlist", values, selection, selectionArgs);
	}
}
