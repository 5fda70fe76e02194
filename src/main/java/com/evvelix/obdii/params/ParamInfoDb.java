/*
 * Keeps parameter definitions in an SQLite table, ParamInfoTable, where each row holds a unique
 * name and an XML string describing one parameter. createTable makes the table and seeds it from
 * the XML string constants: counters, accelerometer, GPS and OBD mode 1 entries. insert, update
 * and delete map one ParamInfo to one row by its row id. insert writes the new row id back into
 * the object, and update and delete rely on that id to find the row. loadAll queries every row
 * sorted by name and turns the cursor into a ParamInfo array through readParams, closing the
 * cursor afterwards.
 */
package com.evvelix.obdii.params;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Every member is static and every method takes the database as an argument, so opening and
 * closing the connection is left to the callers.
 */
class ParamInfoDb
{	
	/**
	 * Android's Cursor.getColumnIndex returns -1 for a column that is not in the result, which is
	 * why readParams tests the indexes against zero.
	 */
	private static int columnIndexOf(Cursor cursor, String columnName) 
	{
		return cursor.getColumnIndex(columnName);
	}
	
	/**
	 * Calibration strings start with '=' and name the input or formula. Non-OBD entries leave mode
	 * empty and use pid as a source group name such as ACCEL or LOCATION. &#176; is the XML
	 * reference for the degree sign.
	 */
	private static String counterParam =		"<?xml version='1.0' encoding='UTF-8'?>" +
				"<param mnemonic='COUNTER' alias='COUNTER' " +
					"descr='Counter' units='count' format='%.0f' " +
					"calibration='=COUNTER' " + 
					"mode='' " +
					"pid='COUNTER' " +
				"/>";
	
	/**** FPS ****/
	private static String fpsParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='FPS' alias='FPS' " +
						"descr='FPS' units='fps' format='%.1f' " +
						"calibration='=FPS' " + 
						"mode='' " +
						"pid='COUNTER' " +
					"/>";
	
	/**** Frame Counter ****/
	private static String frameCounterParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='FRAME_COUNTER' descr='Frame Counter' alias='Frame Counter' " +
						"units='count' format='%.0f' " +
						"calibration='=FRAME_COUNTER' " + 
						"mode='' " +
						"pid='COUNTER' " +
					"/>";
	
	/**** Accel X ****/
	private static String accelXParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='ACCEL_X' alias='ACCEL_X' " +
						"descr='X Accel' units='m/s^2' format='%.4f' " +
						"calibration='=ACCEL_X' " + 
						"mode='' " +
						"pid='ACCEL' " +
					"/>";

	/**** Accel Y ****/
	private static String accelYParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='ACCEL_Y' alias='AccelY' " +
						"descr='Y Accel' units='m/s^2' format='%.4f' " +
						"calibration='=ACCEL_Y' " + 
						"mode='' " +
						"pid='ACCEL' " +
					"/>";
	
	/**** Accel Z ****/
	private static String accelZParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='ACCEL_Z' alias='AccelZ' " +
						"descr='Z Accel' units='m/s^2' format='%.4f' " +
						"calibration='=ACCEL_Z' " + 
						"mode='' " +
						"pid='ACCEL' " +
					"/>";
	
	/**** Linear Accel X ****/
	private static String linearAccelXParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='LINEAR_ACCEL_X' alias='LINEAR_ACCEL_X' " +
						"descr='X LinAccel' units='m/s^2' format='%.4f' " +
						"calibration='=LINEAR_ACCEL_X' " + 
						"mode='' " +
						"pid='LINEAR_ACCEL' " +
					"/>";

	/**** Linear Accel Y ****/
	private static String linearAccelYParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='LINEAR_ACCEL_Y' alias='LINEAR_ACCEL_Y' " +
						"descr='Y LinAccel' units='m/s^2' format='%.4f' " +
						"calibration='=LINEAR_ACCEL_Y' " + 
						"mode='' " +
						"pid='LINEAR_ACCEL' " +
					"/>";
	
	/**** Linear Accel Z ****/
	private static String linearAccelZParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='LINEAR_ACCEL_Z' alias='LINEAR_ACCEL_Z' " +
						"descr='Z LinAccel' units='m/s^2' format='%.4f' " +
						"calibration='=LINEAR_ACCEL_Z' " + 
						"mode='' " +
						"pid='LINEAR_ACCEL' " +
					"/>";
	
	/**** GPS Latitude ****/
	private static String gpsLatitudeParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='GPS_LATITUDE' alias='LATITUDE' " +
						"descr='Latitude' units='' format='%.6f' " +
						"calibration='=LATITUDE' " + 
						"mode='' " +
						"pid='LOCATION' " +
					"/>";
	
	/**** GPS Longitude ****/
	private static String gpsLongitudeParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='GPS_LONGITUDE' alias='LONGITUDE' " +
						"descr='Longitude' units='' format='%.6f' " +
						"calibration='=LONGITUDE' " + 
						"mode='' " +
						"pid='LOCATION' " +
					"/>";
	
	/**** GPS Altitude ****/
	private static String gpsAltitudeParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='GPS_ALTITUDE' alias='ALTITUDE' " +
						"descr='Altitude' units='meters' format='%.1f' " +
						"calibration='=ALTITUDE' " + 
						"mode='' " +
						"pid='LOCATION' " +
					"/>";
	
	/**** GPS Bearing ****/
	private static String gpsBearingParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='GPS_BEARING' alias='BEARING' " +
						"descr='Bearing' units='&#176;' format='%.1f' " +
						"calibration='=BEARING' " + 
						"mode='' " +
						"pid='LOCATION' " +
					"/>";
	
	/**** GPS Speed ****/
	private static String gpsSpeedParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='GPS_SPEED' alias='SPEED_KPH' " +
						"descr='Speed' units='KPH' format='%.1f' " +
						"calibration='=SPEED * 3.6' " + 
						"mode='' " +
						"pid='LOCATION' " +
					"/>";
	
	/**** OBD ****/
	
	// Engine Load
	private static String engineLoadParam =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20104' alias='ENGINE_LOAD' " +
						"descr='Engine Load' units='%' format='%.0f' " +
						"calibration='=(A * 100) / 255' " + 
						"triggeredBy='0104' mode='1' pid='4' " +
					"/>";
	
	// Coolant Temperature
	private static String coolantTempParam =	"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20105' alias='COOLANT_TEMP' " +
						"descr='Coolant Temperature' units='&#176;C' format='%.0f' " +
						"calibration='=(A - 40)' " + 
						"triggeredBy='0105' mode='1' pid='5' " +
					"/>";
	
	// Short Term Fuel Trim Bank 1
	private static String stFuelTrim1Param =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20106' alias='STFTRIM1' " +
						"descr='Short Term Fuel Trim Bank 1' units='%' format='%.2f' " +
						"calibration='=((A - 128) * 100) / 128' " + 
						"triggeredBy='0106' mode='1' pid='6' " +
					"/>";

	// Long Term Fuel Trim Bank 1
	private static String ltFuelTrim1Param =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20107' alias='LTFTRIM1' " +
						"descr='Long Term Fuel Trim Bank 1' units='%' format='%.2f' " +
						"calibration='=((A - 128) * 100) / 128' " + 
						"triggeredBy='0107' mode='1' pid='7' " +
					"/>";
	
	// Short Term Fuel Trim Bank 2
	private static String stFuelTrim2Param =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20108' alias='STFTRIM2' " +
						"descr='Short Term Fuel Trim Bank 2' units='%' format='%.2f' " +
						"calibration='=((A - 128) * 100) / 128' " + 
						"triggeredBy='0108' mode='1' pid='8' " +
					"/>";

	// Long Term Fuel Trim Bank 2
	private static String ltFuelTrim2Param =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20109' alias='LTFTRIM2' " +
						"descr='Long Term Fuel Trim Bank 2' units='%' format='%.2f' " +
						"calibration='=((A - 128) * 100) / 128' " + 
						"triggeredBy='0109' mode='1' pid='9' " +
					"/>";
	
	// Fuel Pressure
	private static String fuelPressureParam =	"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010A' alias='FUEL_PRESSSURE' " +
						"descr='Fuel Pressure' units='kPa' format='%.0f' " +
						"calibration='=(A * 3)' " + 
						"triggeredBy='010A' mode='1' pid='0x0a' " +
					"/>";
	
	// Intake Manifold Pressure
	private static String intakeManifoldPressureParam =	"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010B' alias='INTAKE_MANIFOLD_PRESSURE' " +
						"descr='Intake Manifold Pressure' units='kPa' format='%.0f' " +
						"calibration='=A' " + 
						"triggeredBy='010B' mode='1' pid='0x0b' " +
					"/>";
	
	// RPM
	private static String rpmParam =	"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010C' alias='RPM' " +
						"descr='Revs' units='rpm' format='%.0f' " +
						"calibration='=(AB / 4)' " + 
						"triggeredBy='010C' mode='1' pid='0x0c' " +
					"/>";
		
	// Vehicle Speed KPH
	private static String speedKphParam =	"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010D' alias='SPEED_KPH' " +
						"descr='Speed' units='KPH' format='%.0f' " +
						"calibration='=A' " + 
						"triggeredBy='010D' mode='1' pid='0x0d' " +
					"/>";
	
	// Vehicle Speed MPH
	private static String speedMphParam =	"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010D_MPH' alias='SPEED_MPH' " +
						"descr='Speed' units='MPH' format='%.0f' " +
						"calibration='=(A * 0.621371192)' " + 
						"triggeredBy='010D' mode='1' pid='0x0d' " +
					"/>";
	
	// Timing Advance
	private static String timingAdvanceParam =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010E' alias='TIMING_ADVANCE' " +
						"descr='Timing Advance' units='&#176;' format='%.0f' " +
						"calibration='=(A - 128) / 2' " + 
						"triggeredBy='010E' mode='1' pid='0x0e' " +
					"/>";
	
	// Intake Air Temperature
	private static String intakeAirTemperatureParam =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD2010F' alias='INTAKE_AIR_TEMPERATURE' " +
						"descr='Intake AirTemp' units='&#176;C' format='%.0f' " +
						"calibration='=(A - 40)' " + 
						"triggeredBy='010F' mode='1' pid='0x0f' " +
					"/>";
	
	// Mass Air Flow
	private static String mafParam =		"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20110' alias='MAF' " +
						"descr='Mass Airflow' units='g/s' format='%.0f' " +
						"calibration='=(AB / 100)' " + 
						"triggeredBy='0110' mode='1' pid='0x10' " +
					"/>";
	
	// Throttle
	private static String throttleParam =			"<?xml version='1.0' encoding='UTF-8'?>" +
					"<param mnemonic='OBD20111' alias='THROTTLE' " +
						"descr='Throttle' units='%' format='%.0f' " +
						"calibration='=(A * 100) / 255' " + 
						"triggeredBy='0111' mode='1' pid='0x11' " +
					"/>";
	
	/**
	 * Safe to run on a database that already has the table: CREATE TABLE IF NOT EXISTS leaves
	 * existing rows alone, and each seed insert whose name is already stored fails the UNIQUE
	 * constraint and is skipped, so only missing built-ins are added.
	 */
	static void createTable( SQLiteDatabase sqLiteDb )
	{
		// AUTOINCREMENT keeps row ids from being reused after a delete, and UNIQUE NOT NULL on
		// Name allows at most one row per name; XML may be null.
		sqLiteDb.execSQL( 
			"CREATE TABLE IF NOT EXISTS ParamInfoTable (" +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"Name TEXT UNIQUE NOT NULL, " +
				"XML TEXT" +
			")" );
		
		// Each name passed here is the same as the mnemonic attribute inside its XML, so the Name
		// column and the definition agree.
		insertParam(sqLiteDb, "COUNTER", counterParam );
		insertParam(sqLiteDb, "FPS", fpsParam );
		insertParam(sqLiteDb, "FRAME_COUNTER", frameCounterParam );
		// triggeredBy joins the mode and pid as hex digits, so OBD2010C has mode 1, pid 0x0c and
		// trigger 010C. The formulas are plain arithmetic on the reply byte A; for example,
		// coolant '=(A - 40)' turns A = 90 into 50 °C.
		insertParam(sqLiteDb, "OBD20104", engineLoadParam);
		insertParam(sqLiteDb, "OBD20105", coolantTempParam);	
		insertParam(sqLiteDb, "OBD20106", stFuelTrim1Param);
		insertParam(sqLiteDb, "OBD20107", ltFuelTrim1Param);
		insertParam(sqLiteDb, "OBD20108", stFuelTrim2Param);	
		insertParam(sqLiteDb, "OBD20109", ltFuelTrim2Param);	
		insertParam(sqLiteDb, "OBD2010A", fuelPressureParam);
		insertParam(sqLiteDb, "OBD2010B", intakeManifoldPressureParam);	
		insertParam(sqLiteDb, "OBD2010C", rpmParam);
		insertParam(sqLiteDb, "OBD2010D", speedKphParam);
		// Shares trigger 010D and pid 0x0d with the KPH entry and differs only in calibration, so
		// A = 100 gives 62.1 MPH instead of 100 KPH.
		insertParam(sqLiteDb, "OBD2010D_MPH", speedMphParam);	
		insertParam(sqLiteDb, "OBD2010E", timingAdvanceParam);
		insertParam(sqLiteDb, "OBD2010F", intakeAirTemperatureParam);
		insertParam(sqLiteDb, "OBD20110", mafParam);
		insertParam(sqLiteDb, "OBD20111", throttleParam);	
		
		insertParam(sqLiteDb, "ACCEL_X", accelXParam);		
		insertParam(sqLiteDb, "ACCEL_Y", accelYParam);
		insertParam(sqLiteDb, "ACCEL_Z", accelZParam);	
		insertParam(sqLiteDb, "LINEAR_ACCEL_X", linearAccelXParam);		
		insertParam(sqLiteDb, "LINEAR_ACCEL_Y", linearAccelYParam);
		insertParam(sqLiteDb, "LINEAR_ACCEL_Z", linearAccelZParam);	
		
		// GPS_SPEED multiplies SPEED by 3.6, so 10 becomes 36 KPH. It reuses the alias SPEED_KPH
		// that the OBD speed entry also carries.
		insertParam(sqLiteDb, "GPS_LATITUDE", gpsLatitudeParam);		
		insertParam(sqLiteDb, "GPS_LONGITUDE", gpsLongitudeParam);
		insertParam(sqLiteDb, "GPS_ALTITUDE", gpsAltitudeParam);	
		insertParam(sqLiteDb, "GPS_BEARING", gpsBearingParam);		
		insertParam(sqLiteDb, "GPS_SPEED", gpsSpeedParam);
	}
	
	/**
	 * Drops the boolean result of insert, so a name that is already stored leaves its row as it is
	 * and seeding simply moves on to the next entry.
	 */
	private static void insertParam(SQLiteDatabase db, String name, String xml) 
	{										
		ParamInfo paramInfo = new ParamInfo( name, xml );
		
		if (paramInfo != null ) {
			insert(db, paramInfo);
		}
	}

	/**
	 * Returns true only when a new row was written. A null database or param returns false without
	 * doing anything, and a duplicate name makes SQLiteDatabase.insert return -1, which also gives
	 * false.
	 */
	static boolean insert(SQLiteDatabase sqLiteDb, ParamInfo param)
	{
		boolean paramInserted = false;
		
		long newRowRef;
		
		if (sqLiteDb != null && param != null)
		{
			String name = param.getName();
			String xml = param.getXml();
	                                
			ContentValues values = new ContentValues();
	        values.put("Name", name);
	        values.put("XML", xml);
	                        
	        newRowRef = sqLiteDb.insert("ParamInfoTable", null, values);
	                        
	        // Updates rowId in the in-memory param info object
	        if (newRowRef != -1) {
	       		param.setRowId(newRowRef);
	       		paramInserted = true;
	       	}
		}
		
		return paramInserted;
	}
	
	/**
	 * Returns null when the cursor is null, has no rows, or lacks the id or Name column. Otherwise
	 * it returns an array sized to the row count, with one ParamInfo per row in cursor order.
	 */
	private static ParamInfo[] readParams(Cursor cursor)
	{
		ParamInfo params[] = null;		
	
		if (cursor != null)
		{
			int cursorCount = cursor.getCount();
	
			if (cursorCount > 0)
			{
				int rowId;
				String paramName;
				String paramXml;
				
	            int idIndex = columnIndexOf(cursor, "id");
	            int nameIndex = columnIndexOf(cursor, "Name");
	            int xmlIndex = columnIndexOf(cursor, "XML");		
				
	            // Both the id and Name columns must be present before the array is allocated, so a
	            // partial projection yields null rather than half-filled objects.
	            if (idIndex >= 0 && nameIndex >= 0)
	            {
	                params = new ParamInfo[cursorCount];
	            	
					for ( int i = 0; i < cursorCount; i++)
					{
						// Rows are reached by absolute position, so it does not matter where the
						// cursor stood when it was passed in.
						cursor.moveToPosition( i );
						
						rowId = cursor.getInt( idIndex );
		                paramName = cursor.getString( nameIndex );
		                paramXml = cursor.getString( xmlIndex );						
						
						// The values are copied out of the cursor into new objects, which lets
						// loadAll close the cursor while the returned array stays usable.
						params[i] = new ParamInfo(rowId, paramName, paramXml );
					}
		    	}
		    }
		 }
		
		return params;
	}
	
	/**
	 * Removes the table together with every row, including any added at runtime; a later
	 * createTable brings back only the built-in entries.
	 */
	static void dropTable(SQLiteDatabase sqLiteDb)
	{
		sqLiteDb.execSQL("DROP TABLE IF EXISTS ParamInfoTable");	
	}
	
	/**
	 * Finds the row by the param's row id alone and rewrites both Name and XML, so renaming is
	 * possible here. It returns true only when exactly one row changed, and a row id that matches
	 * nothing gives false.
	 */
	static boolean update(SQLiteDatabase sqLiteDb, ParamInfo param)
	{
		boolean paramUpdated = false;
			
		if (sqLiteDb != null && param != null )
		{
			long rowId = param.getRowId();
	        String name = param.getName();
	        String xml = param.getXml();

	        ContentValues values = new ContentValues();
	        values.put("Name", name);
	        values.put("XML", xml);
	        
	        // The id is bound as a string argument to the "id=?" clause instead of being pasted
	        // into the SQL text.
	        int rowsUpdated = sqLiteDb.update( "ParamInfoTable", values, 
	                String.format("%s=?", "id"),
	                new String[] { Long.toString(rowId) });
	            	
	        if (rowsUpdated == 1)
	        {
	        	paramUpdated = true;
	        }
		}
			
	    return paramUpdated;	
	}
		
	/**
	 * Like update, this matches on the row id only and ignores the name, so the param must carry
	 * the id assigned by insert or read by loadAll.
	 */
	static boolean delete(SQLiteDatabase sqLiteDb, ParamInfo param)
	{
		boolean taskDeleted = false;
			
		if (sqLiteDb != null && param != null )
		{
			long rowId = param.getRowId();
	            
			int rowsAffected = sqLiteDb.delete( "ParamInfoTable", String.format("%s=?", "id"),
	            		new String[] { Long.toString(rowId) });
	            	
	        // The result is true only when exactly one row went away. A missing id, or a second
	        // delete of the same param, finds no row and returns false.
	        if (rowsAffected == 1)
	        {
	        	taskDeleted = true;
	        }
		}
			
	    return taskDeleted;	
	}
	
	/**
	 * Returns null when the database is null or the table is empty. Otherwise it returns one
	 * ParamInfo per stored row, sorted by name.
	 */
	static ParamInfo[] loadAll( SQLiteDatabase sqLiteDb )
	{
		ParamInfo params[] = null;
		
		Cursor cursor = queryAll(sqLiteDb);
		
		if (cursor != null)
		{
			params = readParams(cursor);
			cursor.close();
		}
		
		return params;
	}
	
	/**
	 * Returns null only for a null database. Otherwise the cursor covers every row, unfiltered and
	 * ungrouped, and the caller must close it, as loadAll does.
	 */
	private static Cursor queryAll(SQLiteDatabase sqLiteDb)
	{
		Cursor cursor = null;
		
		if (sqLiteDb != null)
		{
			String tables = "ParamInfoTable";
			String [] projection = {"id", "Name", "XML"};
			String selection = null;
			String[] selectionArgs = null;
			String groupBy = null;
			String having = null;
			// Names sort by byte order, so the seeded entries come back as ACCEL_X, ACCEL_Y,
			// ACCEL_Z, COUNTER, FPS, FRAME_COUNTER, the GPS_ entries, the LINEAR_ACCEL entries and
			// then the OBD entries, with OBD2010D ahead of OBD2010D_MPH because it is a prefix.
			String orderBy = String.format("%s ASC", "Name");
			
			cursor = sqLiteDb.query(tables, projection, selection, selectionArgs, groupBy, having, orderBy);		
		}
		
		return cursor;
	}
}
