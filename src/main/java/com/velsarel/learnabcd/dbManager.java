package com.velsarel.learnabcd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local record of this device's user, and of the app updates already offered. Call open
 * before the other methods and close after them.
 */
public class dbManager {
	private static final String DB_NAME = "learnabcd.db";
	private static final int DB_VERSION = 1;

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public dbManager(Context context) {
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE user (imei TEXT, uname TEXT, bdate TEXT, country TEXT,"
						+ " skipped INTEGER NOT NULL DEFAULT 0, sync INTEGER NOT NULL DEFAULT 0)");
				db.execSQL("CREATE TABLE seen_update (app_id INTEGER, vcode INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public void insertUser(String imei, String country) {
		ContentValues values = new ContentValues();
		values.put("imei", imei);
		values.put("country", country);
		db.insert("user", null, values);
	}

	public String getIMEI() {
		return userText("imei");
	}

	public String getUserName() {
		return userText("uname");
	}

	public String getBday() {
		return userText("bdate");
	}

	public String getUserCountry() {
		return userText("country");
	}

	public int getSkipped() {
		String skipped = userText("skipped");
		return skipped == null ? 0 : Integer.parseInt(skipped);
	}

	public int getSync() {
		String sync = userText("sync");
		return sync == null ? 0 : Integer.parseInt(sync);
	}

	/**
	 * True when this version of the app was offered before. A forced update never counts as seen,
	 * so it is offered every time.
	 */
	public boolean isSeenUpdate(int appId, int vcode, boolean forced) {
		String[] args = { String.valueOf(appId), String.valueOf(vcode) };
		Cursor c = db.rawQuery("SELECT 1 FROM seen_update WHERE app_id = ? AND vcode = ?", args);
		boolean seen = c.moveToFirst();
		c.close();
		if (!seen) {
			ContentValues values = new ContentValues();
			values.put("app_id", appId);
			values.put("vcode", vcode);
			db.insert("seen_update", null, values);
		}
		return seen && !forced;
	}

	/**
	 * The column of the first user row, or null when there is no user row or the value is unset.
	 */
	private String userText(String column) {
		Cursor c = db.query("user", new String[] { column }, null, null, null, null, null, "1");
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}
}
