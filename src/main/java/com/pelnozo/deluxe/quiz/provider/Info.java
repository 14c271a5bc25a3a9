package com.pelnozo.deluxe.quiz.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

// The screens create their own Info instances and query them directly, so the database that Android
// opens when it installs the provider is shared by every instance. A URI's path names its table.
public class Info extends ContentProvider {
	private static SQLiteOpenHelper database;

	// _id, name, req_score (the previous level's score that opens it), countries (its number of logos)
	private static final Object[][] LEVELS = {
			{ 1, "Level 1", 0, 3 },
			{ 2, "Level 2", 3, 2 },
			{ 3, "Level 3", 3, 2 } };

	// name (the answer), image (its drawable), difficulty, level
	private static final Object[][] COUNTRIES = {
			{ "red", "logo_red", 1, 1 },
			{ "green", "logo_green", 2, 1 },
			{ "blue", "logo_blue", 3, 1 },
			{ "orange", "logo_orange", 1, 2 },
			{ "purple", "logo_purple", 2, 2 },
			{ "brown", "logo_brown", 1, 3 },
			{ "black", "logo_black", 2, 3 } };

	@Override
	public boolean onCreate() {
		database = new SQLiteOpenHelper(getContext(), "info.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE level (_id INTEGER PRIMARY KEY, name TEXT, score INTEGER DEFAULT 0, "
						+ "req_score INTEGER, countries INTEGER)");
				db.execSQL("CREATE TABLE country (_id INTEGER PRIMARY KEY, name TEXT, image TEXT, "
						+ "difficulty INTEGER, level INTEGER, solved INTEGER DEFAULT 0)");
				for (Object[] level : LEVELS)
					db.execSQL("INSERT INTO level (_id, name, req_score, countries) VALUES (?, ?, ?, ?)", level);
				for (Object[] country : COUNTRIES)
					db.execSQL("INSERT INTO country (name, image, difficulty, level) VALUES (?, ?, ?, ?)", country);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return database.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return database.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, database.getWritableDatabase().insert(uri.getLastPathSegment(), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return database.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
