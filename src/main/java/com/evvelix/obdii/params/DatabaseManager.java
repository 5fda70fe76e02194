/*
 * Single shared access point to the app's SQLite file; it owns one DatabaseOpenHelper, which calls
 * back into createAllTables and dropAllTables when the file is first created or its version
 * changes. Each public read or write opens the database through the helper, hands it to
 * GaugeTable, LayoutTable or ParamInfoDb, and closes it before returning, so no connection is held
 * between calls. The find methods load every row and match names in memory. The static
 * databaseVersion is both passed to the helper and read by the table-building methods, so both
 * stay in step.
 */
package com.evvelix.obdii.params;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

/**
 * Manages the SQLite database of the app
 */
public class DatabaseManager {

	/**
	 * Current database version.  To upgrade, increment by one and
	 * add a block to the methods,
	 *    shouldSkipUpgrade(int, int)
	 *    createAllTables(SQLiteDatabase)
	 */
    private static int databaseVersion = 2;
	
	/**
	 * Created lazily by getInstance and kept for the life of the process; nothing here resets it,
	 * so deleteDatabase does not replace it.
	 */
	private static DatabaseManager instance = null;
	
	/**
	 * Package-visible because DatabaseOpenHelper's constructor also assigns it, with the same
	 * context passed here.
	 */
	Context context;
	private DatabaseOpenHelper helper;
	
	private DatabaseManager(Context context) {
		this.context = context;
		// Must match the name deleteDatabase removes, or deletion would target a different file.
		String filename = "obdii.db";
		// With a null CursorFactory the default cursors are used; the version passed here decides
		// whether the helper runs onCreate or onUpgrade.
		helper = new DatabaseOpenHelper(this, context, filename, null, getVersion());	
	}
	
	/**
	 * Only the context from the first call is kept; later contexts are ignored once the instance
	 * exists.
	 */
	public static DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}
	
	/**
	 * Delete the existing database in preparation for writing
	 * new default configuration
	 */
	public static void deleteDatabase(Context context) {
		String name = "obdii.db";
		// getDatabasePath resolves the name inside the app's own databases directory.
		File dbfile = context.getDatabasePath(name);
		
		if (dbfile != null && dbfile.exists()) {
			Log.d("Database", "Database Exists, Deleting");
			dbfile.delete();
		}
	}
	
	/**
	 * Return true to bypass the upgrade steps
	 */
	static boolean shouldSkipUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Always false, so every version change drops all tables and recreates them with only
		// their default rows.
		return false;
	}
	
	/**
	 * Create the tables for the current database version.
	 */
	static void createAllTables(SQLiteDatabase db) {
		// Version 1 had no parameter table, while versions 2 and above add ParamInfoDb, so with
		// databaseVersion at 2 the last two branches do the same work.
		if (databaseVersion == 1) {
			GaugeTable.createTable(db);		
			LayoutTable.createTable(db);
		} else if (databaseVersion == 2) {
			GaugeTable.createTable(db);		
			LayoutTable.createTable(db);
			ParamInfoDb.createTable(db);
		} else {
			GaugeTable.createTable(db);		
			LayoutTable.createTable(db);			
			ParamInfoDb.createTable(db);
		}
	}

	/**
	 * Drop the tables, usually in preparation for an upgrade
	 */
	static void dropAllTables(SQLiteDatabase db) {
		// Mirrors createAllTables, so each table created for a version is also dropped for it.
		if (databaseVersion == 1) {
			GaugeTable.dropTable(db);		
			LayoutTable.dropTable(db);
		} else if (databaseVersion == 2) {
			GaugeTable.dropTable(db);		
			LayoutTable.dropTable(db);
			ParamInfoDb.dropTable(db);
		} else {
			GaugeTable.dropTable(db);		
			LayoutTable.dropTable(db);
			ParamInfoDb.dropTable(db);
		}
	}

	/**
	 * Return the current database version
	 */
	private int getVersion() {
		return databaseVersion;
	}

	
	public GaugeInfo findGaugeByName(String name) {
		GaugeInfo[] gauges = getAllGauges();
		if (gauges != null) {
			for (int i = 0; i < gauges.length; ++i) {
				// Matching ignores case, so "rpm" finds a gauge stored as "RPM"; name must be
				// non-null. The first match in Name-ascending order wins.
				if (name.equalsIgnoreCase(gauges[i].getName())) {
					return gauges[i];
				}
			}
		}
		// Null both when no gauge matches and when the table is empty, since getAllGauges then
		// returns null.
		return null;
	}

	
	/**
	 * For the gauge and layout tables, CREATE TABLE IF NOT EXISTS keeps existing rows, so calling
	 * this on an existing database only adds missing defaults.
	 */
	public void createTables() {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			createAllTables(db);
			db.close();
		}
	}
	
	public boolean insertGauge(GaugeInfo gauge) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			// False when the name already exists, because Name is UNIQUE and the insert fails.
			result = GaugeTable.insertGauge(db, gauge);			
			db.close();
		}
		return result;
	}

	public boolean insertLayout(LayoutInfo layout) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			result = LayoutTable.insertLayout(db, layout);			
			db.close();
		}
		return result;
	}

	public boolean insertParam(ParamInfo param) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			result = ParamInfoDb.insert(db, param);			
			db.close();
		}
		return result;
	}

	public LayoutInfo findLayoutByName(String name) {
		LayoutInfo[] layouts = getAllLayouts();
		if (layouts != null) {
			for (int i = 0; i < layouts.length; ++i) {
				if (name.equalsIgnoreCase(layouts[i].getName())) {
					return layouts[i];
				}
			}
		}
		return null;
	}

	public void dropTables() {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db != null) {
			dropAllTables(db);
			
			db.close();
		}		
	}
	
	/**
	 * The gauge must carry a row ID set by insertGauge or read from the table; one with rowId -1
	 * matches no row, so the result is false.
	 */
	public boolean updateGauge(GaugeInfo gauge) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			result = GaugeTable.updateGauge(db, gauge); 
			
			db.close();
		}		
		return result;
	}

	public boolean updateLayout(LayoutInfo layout) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			result = LayoutTable.updateLayout(db, layout);
			
			db.close();
		}
		return result;
	}

	public boolean updateParam(ParamInfo param) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			result = ParamInfoDb.update(db, param);
			
			db.close();
		}
		return result;
	}
	
	/**
	 * The delete is committed only when ParamInfoDb.delete reports success; otherwise
	 * endTransaction rolls it back.
	 */
	public boolean deleteParamInTransaction(ParamInfo param) {
		boolean result = false;
		SQLiteDatabase db = helper.getWritableDatabase();
		
		if (db != null) {
			db.beginTransaction();
			result = ParamInfoDb.delete(db, param);
			if (result) {
				db.setTransactionSuccessful();
			}
			// endTransaction has to run before close, whether or not the transaction was marked
			// successful.
			db.endTransaction();
	        db.close();
		}
		return result;
	}
	
	/**
	 * Returns null rather than an empty array when there are no rows or no database was obtained.
	 */
	public GaugeInfo[] getAllGauges() {
		GaugeInfo[] gauges = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		
		if (db != null) {
			gauges = GaugeTable.getAllGauges(db);
			db.close();
		}
		return gauges;
	}

	public LayoutInfo[] getAllLayouts() {
		LayoutInfo[] layouts = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		
		if (db != null) {
			layouts = LayoutTable.getAllLayouts(db);
			db.close();
		}
		return layouts;
	}

	public ParamInfo[] getAllParams() {
		ParamInfo[] params = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		
		if (db != null) {
			params = ParamInfoDb.loadAll(db);
			db.close();
		}
		return params;
	}
}
