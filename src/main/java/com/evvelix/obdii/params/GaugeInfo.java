package com.evvelix.obdii.params;

/**
 * A stored gauge: a unique name plus its XML. A rowId of -1 means the gauge has not been stored
 * yet.
 */
public class GaugeInfo {

	/**
	 * The row ID
	 */
	private long rowId;
	
	/**
	 * The name in the database
	 */
	private String name;
	
	/**
	 * The XML expression in the database
	 */
	private String xml;
	
	
	/**
	 * Constructor with rowId
	 */
	public GaugeInfo(long rowId, String name, String xml) {
		this.rowId = rowId;
		this.name = name;
		this.xml = xml;
	}

	/**
	 * Constructor without a rowId (new instance)
	 */
	public GaugeInfo(String name, String xml) {
		// -1 is also the value db.insert returns on failure, so a failed insert leaves the gauge
		// looking unsaved.
		this.rowId = -1;
		this.name = name;
		this.xml = xml;
	}

	public long getRowId() {
		return rowId;
	}

	/**
	 * Package-private so that only the table code assigns database ids.
	 */
	void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getName() {
		return name;
	}

	public String getXml() {
		return xml;
	}
	
	@Override
	public String toString() {
		// Shows at most 20 characters, cut at the first newline. "Engine coolant temperature"
		// becomes "Engine coolant tempe". A null name throws NullPointerException.
		int maxLen = 20;
		int len = name.length();
		if (len > maxLen) {
			len = maxLen;
		}
		String result = name.substring(0, len);
			
		int pos = result.indexOf("\n");
		if (pos >= 0) {
			result = result.substring(0, pos);
		}
		return result;
	}
}
