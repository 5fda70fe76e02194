/*
 * Ties the SQLite open lifecycle to DatabaseManager. First creation calls createAllTables. A
 * version change drops every table through dropAllTables and rebuilds it, unless shouldSkipUpgrade
 * says to skip. onOpen only logs.
 */
package com.evvelix.obdii.params;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Provides access to the SQLite disk database for reading
 * and writing
 *
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {

	final DatabaseManager manager;
	
	public DatabaseOpenHelper(DatabaseManager manager, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.manager = manager;
		// Assigns the same context that DatabaseManager's constructor already stored.
		manager.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d("DBHelper", "onCreate");
		DatabaseManager.createAllTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		Log.d("DBHelper", "onOpen");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DBHelper", "onUpgrade");
		if (!DatabaseManager.shouldSkipUpgrade(db, oldVersion, newVersion))
		{
			DatabaseManager.dropAllTables(db);
			// onCreate reseeds only the default rows, so rows stored before the upgrade are lost.
			onCreate(db);
		}
	}
}
