/*
 * SQLiteOpenHelper for the single MyDroidLib.db file at schema version 1.
 */
package com.dorrira.MyDroidLib.orm.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the library's one database file. Tables are made by DefaultSession.checkTableExist.
 */
public class TheDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "MyDroidLib.db";
	private static final int DATABASE_VERSION = 1;

	public TheDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Empty, since no table exists until an entity class asks for its own.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Does nothing, so raising DATABASE_VERSION alters no existing table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
