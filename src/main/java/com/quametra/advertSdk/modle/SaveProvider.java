/*
 * ContentProvider over the single shellAdIds table opened through ShellAdIdsDbHelper. The URI
 * plays no part in routing: query, insert, update and delete all act on that table with the
 * caller's selection. An insert returns CONTENT_URI with the new row id appended and notifies
 * observers of that URI. A query registers the request URI for change notification.
 */
package com.quametra.advertSdk.modle;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class SaveProvider extends ContentProvider {

	/**
	 * 保存数据库
	 */
	private ShellAdIdsDbHelper dbHelper;
	/**
	 * Holds the last writable database opened by insert, update or delete; each call fetches it
	 * again from dbHelper.
	 */
	private SQLiteDatabase database;
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		return database.delete("shellAdIds", selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = dbHelper.getWritableDatabase();
		long rowId = database.insert("shellAdIds", "", values);
		
		// A failed insert returns -1 and ends in SQLException instead of a URI; row 7 gives
		// CONTENT_URI/7.
		if (rowId > 0) {
			Uri downloadUri = ContentUris.appendId(
					AdWallProviderContract.CONTENT_URI.buildUpon(), rowId)
					.build();

			getContext().getContentResolver().notifyChange(downloadUri, null);

			return downloadUri;
		}
		throw new SQLException();
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ShellAdIdsDbHelper(getContext());
		return dbHelper != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		queryBuilder.setTables("shellAdIds");
		
		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		return database.update("shellAdIds", values, selection, selectionArgs);
	}
}
