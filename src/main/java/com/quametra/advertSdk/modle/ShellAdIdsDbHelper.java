package com.quametra.advertSdk.modle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind SaveProvider: a row of table shellAdIds for each installed ad. STATUS '0'
 * waits for its reward to be claimed, '1' failed to reach the server, '2' was answered.
 */
public class ShellAdIdsDbHelper extends SQLiteOpenHelper {

	public ShellAdIdsDbHelper(Context context) {
		super(context, "shellAdIds.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shellAdIds (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " PACKAGE_NAME TEXT, AD_ID TEXT, STATUS TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS shellAdIds");
		onCreate(db);
	}
}
