/*
 * Schema and row access for GaugeInfoTable, which maps a unique gauge name to an XML string of
 * display settings. createTable builds the table and seeds a fixed set of named gauges from the
 * static XML templates. insertGauge, updateGauge and getAllGauges are called by DatabaseManager
 * with an already open database, which DatabaseManager closes itself. Reads go through
 * queryGauges, which sorts by Name, and then readGauges, which turns each cursor row into a
 * GaugeInfo that carries its row ID.
 */
package com.evvelix.obdii.params;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table definition for user gauges
 *
 */
class GaugeTable {

	/**
	 * Stored under the name "default"; unlike the other templates it has no gaugeLabels, no minor
	 * ticks and a zero arc and value range.
	 */
	private static String defaultGaugeXml = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' minorTickCount='0' arcFrom='0.0' arcTo='0.0' arcFromValue='0.0' arcToValue='0.0'/>";

	/**
	 * The scale templates share arcFrom 150 and arcTo 390, a span of 240, and differ in labels,
	 * minor ticks and value range. Here the labels 0 to 200 step by 20 across values 0 to 200.
	 */
	private static String gaugeXml200 = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,20,40,60,80,100,120,140,160,180,200' minorTickCount='9' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='200.0'/>";
	
	private static String gaugeXml120Mph = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,20,40,60,80,100,120' minorTickCount='9' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='120.0'/>";
	
	private static String gaugeXml100 = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,10,20,30,40,50,60,70,80,90,100' minorTickCount='9' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='100.0'/>";
	
	/**
	 * Spans 360 starting from arcFrom -90 over values 0 to 360, so the first and last labels are
	 * both N.
	 */
	private static String compassGaugeXml = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='N,NE,E,SE,S,SW,W,NW,N' minorTickCount='1' arcFrom='-90.0' arcTo='270.0' arcFromValue='0.0' arcToValue='360.0'/>";
	
	/**
	 * Labels run 0 to 7 while the value range ends at 7000, so adjacent labels sit 1000 apart in
	 * value.
	 */
	private static String rpmGaugeXml = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,1,2,3,4,5,6,7' minorTickCount='1' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='7000.0'/>";

	private static String gaugeXml700 = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,100,200,300,400,500,600,700' minorTickCount='3' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='700.0'/>";

	private static String gaugeXml120 = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,20,40,60,80,100,120' minorTickCount='3' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='120.0'/>";

	private static String gaugeXml800 = 
			"<?xml version='1.0' encoding='UTF-8'?>" +
			"<gauge gaugeStyle='0' gaugeLabels='0,100,200,300,400,500,600,700,800' minorTickCount='3' arcFrom='150.0' arcTo='390.0' arcFromValue='0.0' arcToValue='800.0'/>";
	
	private static String accelGaugeXml2 = 
						"<?xml version='1.0' encoding='UTF-8'?>" +
						"<gauge gaugeStyle='0' gaugeLabels='-2,-1,0,1,2' minorTickCount='3' arcFrom='150.0' arcTo='390.0' arcFromValue='-2.0' arcToValue='2.0'/>";
	private static String accelGaugeXml10 = 
				"<?xml version='1.0' encoding='UTF-8'?>" +
				"<gauge gaugeStyle='0' gaugeLabels='-10,-8,-6,-4,-2,0,2,4,6,8,10' minorTickCount='3' arcFrom='150.0' arcTo='390.0' arcFromValue='-10.0' arcToValue='10.0'/>";
	
	/**
	 * Symmetric range from -100 to 100, with labels every 25 and no minor ticks.
	 */
	private static String signedGaugeXml100 = 
				"<?xml version='1.0' encoding='UTF-8'?>" +
				"<gauge gaugeStyle='0' gaugeLabels='-100,-75,-50,-25,0,25,50,75,100' minorTickCount='0' arcFrom='150.0' arcTo='390.0' arcFromValue='-100.0' arcToValue='100.0'/>";
	
	
	/**
	 * getColumnIndex returns -1 when the cursor lacks the column, which readGauges checks before
	 * building rows.
	 */
	private static int columnIndexOf(Cursor c, String column) {
		return c.getColumnIndex(column);
	}

	
	/**
	 * CREATE TABLE IF NOT EXISTS keeps existing rows. Each default insert for a name already
	 * present fails on the UNIQUE constraint and is skipped, so rerunning this adds only missing
	 * defaults and leaves edited gauges in place.
	 */
	static void createTable(SQLiteDatabase db) {
		// Create the gauge table if it doesn't already exist 
		db.execSQL("CREATE TABLE IF NOT EXISTS GaugeInfoTable (id INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT UNIQUE NOT NULL, XML TEXT)");
		
		insertDefault(db, "default", defaultGaugeXml);		
		
		insertDefault(db, "ACCEL_X",			accelGaugeXml10);
		insertDefault(db, "ACCEL_Y",			accelGaugeXml10);
		insertDefault(db, "ACCEL_Z",			accelGaugeXml10);

		insertDefault(db, "LINEAR_ACCEL_X",			accelGaugeXml10);
		insertDefault(db, "LINEAR_ACCEL_Y",			accelGaugeXml10);
		insertDefault(db, "LINEAR_ACCEL_Z",			accelGaugeXml10);

		insertDefault(db, "GPS_SPEED",			gaugeXml200);
		insertDefault(db, "GPS_BEARING",		compassGaugeXml);
		
		insertDefault(db, "OBD20104",			gaugeXml100);
		insertDefault(db, "OBD20105",			gaugeXml120);
		insertDefault(db, "OBD20106",			signedGaugeXml100);
		insertDefault(db, "OBD20107",			signedGaugeXml100);
		insertDefault(db, "OBD20108",			signedGaugeXml100);
		insertDefault(db, "OBD20109",			signedGaugeXml100);
		insertDefault(db, "OBD2010A",			gaugeXml800);
		insertDefault(db, "OBD2010C",			rpmGaugeXml);
		// could be KPH or MPH
		insertDefault(db, "OBD2010D",			gaugeXml200);
		// Same 0 to 120 labels as gaugeXml120, but with 9 minor ticks instead of 3.
		insertDefault(db, "OBD2010D_MPH",		gaugeXml120Mph);
		insertDefault(db, "OBD2010F",			gaugeXml120);
		insertDefault(db, "OBD20110",			gaugeXml700);
		insertDefault(db, "OBD20111",			gaugeXml100);
	}
	
	/**
	 * Inserts a default gauge into the table
	 */
	private static void insertDefault(SQLiteDatabase db, String title, String xml) {
		// The result of insertGauge is discarded, so a default whose name already exists is
		// quietly left out.
		GaugeInfo gauge = new GaugeInfo(title, xml);
		if (gauge != null) {
			insertGauge(db, gauge);
		}
	}
	
	/**
	 * Insert a new gauge record into the database. 
	 * @param gauge GaugeInfo object to persist
	 * @return true if successful
	 */
	static boolean insertGauge(SQLiteDatabase db, GaugeInfo gauge) {
		boolean result = false;
		if (db != null && gauge != null) {
			String name = gauge.getName();
			String xml = gauge.getXml();
			
			// Fill out the record
			ContentValues value = new ContentValues();
		    value.put("Name", name);  
		    value.put("XML", xml);  
		    
		    // insert returns -1 on failure, including a UNIQUE violation on Name; the gauge then
		    // keeps rowId -1 and false is returned.
		    long rowId = db.insert("GaugeInfoTable", null, value);
		    if (rowId != -1) {
		    	// Update the GaugeInfo object with the database row ID
		    	gauge.setRowId(rowId);
		    	result = true;
		    }
		}
		return result;
	}
	
	private static GaugeInfo[] readGauges(Cursor c) {
		GaugeInfo[] gauges = null;
		if (c != null) {
			int numRows = c.getCount();
			
			// An empty result gives null, not an empty array; callers treat null as no gauges.
			if (numRows > 0) {
				int indexId = columnIndexOf(c, "id");
				int indexName = columnIndexOf(c, "Name");
				int indexXml = columnIndexOf(c, "XML");
				
				// A missing id or Name column also yields null.
				if (indexId >= 0 && indexName >= 0) {
					gauges = new GaugeInfo[numRows];
					for (int i = 0; i < numRows; ++i) {
						// Rows are read by absolute position, so the array keeps the cursor's
						// Name-ascending order.
						c.moveToPosition(i);
						int rowId = c.getInt(indexId);
						String name = c.getString(indexName);
						String xml = c.getString(indexXml);
						
						GaugeInfo gauge = new GaugeInfo(rowId, name, xml);
						
						gauges[i] = gauge;
					}
				}
			}
		}
		return gauges;
	}

	
	static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS GaugeInfoTable");
	}
	
	/**
	 * Updates an existing gauge in the database
	 * @param gauge GaugeInfo object to update
	 * @return true if the update was successful
	 */
	static boolean updateGauge(SQLiteDatabase db, GaugeInfo gauge) {
		boolean result = false;
		if (db != null && gauge != null) {
			// Rows are matched by id, so the gauge must come from insertGauge or getAllGauges; a
			// new gauge with rowId -1 matches nothing.
			long rowId = gauge.getRowId();
			String name = gauge.getName();
			String xml = gauge.getXml();
			
			// Fill out the record
			ContentValues value = new ContentValues();
		    // Name is written too; GaugeInfo has no name setter, so this is normally the value
		    // already stored.
		    value.put("Name", name);  
		    value.put("XML", xml);  

		    String selection = String.format("%s=?", "id");
		    String[] selectionArgs = new String[] {Long.toString(rowId)};

		    int rowsUpdated = db.update("GaugeInfoTable", value, selection, selectionArgs);
		    // True only when exactly one row changed; zero means no row had that id.
		    result = rowsUpdated == 1;
		}
		return result;
	}
	
	static GaugeInfo[] getAllGauges(SQLiteDatabase db) {
		GaugeInfo[] gauges = null; 
		 
		// The cursor is closed here after readGauges has copied every row into GaugeInfo objects.
		Cursor c = queryGauges(db);
		if (c != null) {
			gauges = readGauges(c);
			c.close();
		}
			
		return gauges;  
	}

	/**
	 * Query all the gauges
	 */
	private static Cursor queryGauges(SQLiteDatabase db) {
	    String[] columns = { 
	    		"id", 
				"Name", 
				"XML"
		};
		
		// Sorted by Name ascending with no filter. A null database gives a null cursor, which
		// getAllGauges treats as no gauges.
		Cursor cursor = 
				db != null
				? db.query(
						"GaugeInfoTable", 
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
