package com.evvelix.obdii.params;

public class LayoutInfo {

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
	public LayoutInfo(long rowId, String name, String xml) {
		this.rowId = rowId;
		this.name = name;
		this.xml = xml;
	}

	/**
	 * Constructor without a rowId (new instance)
	 */
	public LayoutInfo(String name, String xml) {
		this.rowId = -1;
		this.name = name;
		this.xml = xml;
	}

	public long getRowId() {
		return rowId;
	}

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
