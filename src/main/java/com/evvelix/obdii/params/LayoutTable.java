package com.evvelix.obdii.params;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class LayoutTable {

	private static String defaultLayoutXml = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<Layout></Layout>";

	private static int columnIndexOf(Cursor c, String column) {
		return c.getColumnIndex(column);
	}

	static void createTable(SQLiteDatabase db) {
		// Create the layout table if it doesn't already exist 
		db.execSQL("CREATE TABLE IF NOT EXISTS LayoutInfoTable (id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT UNIQUE NOT NULL, XML TEXT)");
		
		// On a repeat createTable this insert fails on the UNIQUE Name and is ignored, so an
		// edited "default" layout survives.
		insertDefault(db, "default", defaultLayoutXml);
	}
	
	/**
	 * Inserts a default layout into the table
	 */
	private static void insertDefault(SQLiteDatabase db, String title, String xml) {
		LayoutInfo layout = new LayoutInfo(title, xml);
		if (layout != null) {
			insertLayout(db, layout);
		}
	}
	
	/**
	 * Insert a new layout record into the database. 
	 * @param layout LayoutInfo object to persist
	 * @return true if successful
	 */
	static boolean insertLayout(SQLiteDatabase db, LayoutInfo layout) {
		boolean result = false;
		if (db != null && layout != null) {
			String name = layout.getName();
			String xml = layout.getXml();
			
			// Fill out the record
			ContentValues value = new ContentValues();
		    value.put("Name", name);  
		    value.put("XML", xml);  
		    
		    long rowId = db.insert("LayoutInfoTable", null, value);
		    if (rowId != -1) {
		    	// Update the LayoutInfo object with the database row ID
		    	layout.setRowId(rowId);
		    	result = true;
		    }
		}
		return result;
	}
	
	/**
	 * Returns null for zero rows or a missing id or Name column. The caller must check for null.
	 */
	private static LayoutInfo[] readLayouts(Cursor c) {
		LayoutInfo[] layouts = null;
		if (c != null) {
			int numRows = c.getCount();
			
			if (numRows > 0) {
				int indexId = columnIndexOf(c, "id");
				int indexName = columnIndexOf(c, "Name");
				int indexXml = columnIndexOf(c, "XML");
				
				if (indexId >= 0 && indexName >= 0) {
					layouts = new LayoutInfo[numRows];
					for (int i = 0; i < numRows; ++i) {
						c.moveToPosition(i);
						int rowId = c.getInt(indexId);
						String name = c.getString(indexName);
						String xml = c.getString(indexXml);
						
						LayoutInfo layout = new LayoutInfo(rowId, name, xml);
						
						layouts[i] = layout;
					}
				}
			}
		}
		return layouts;
	}

	
	static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS LayoutInfoTable");
	}
	
	/**
	 * Updates an existing layout in the database
	 * @param layout LayoutInfo object to update
	 * @return true if the update was successful
	 */
	static boolean updateLayout(SQLiteDatabase db, LayoutInfo layout) {
		boolean result = false;
		if (db != null && layout != null) {
			long rowId = layout.getRowId();
			String name = layout.getName();
			String xml = layout.getXml();
			
			// Fill out the record
			ContentValues value = new ContentValues();
		    value.put("Name", name);  
		    value.put("XML", xml);  

		    String selection = String.format("%s=?", "id");
		    String[] selectionArgs = new String[] {Long.toString(rowId)};

		    int rowsUpdated = db.update("LayoutInfoTable", value, selection, selectionArgs);
		    result = rowsUpdated == 1;
		}
		return result;
	}
	
	static LayoutInfo[] getAllLayouts(SQLiteDatabase db) {
		LayoutInfo[] layouts = null; 
		 
		Cursor c = queryLayouts(db);
		if (c != null) {
			layouts = readLayouts(c);
			c.close();
		}
			
		return layouts;  
	}

	/**
	 * Query all the layouts
	 */
	private static Cursor queryLayouts(SQLiteDatabase db) {
	    String[] columns = { 
	    		"id", 
				"Name", 
				"XML"
		};
		
		Cursor cursor = 
				db != null
				? db.query(
						"LayoutInfoTable", 
						columns, 
						null, 
						null, 
						null, 
						null, 
						String.format("%s ASC", "Name"))
				: null;

		return cursor;
	}
}
