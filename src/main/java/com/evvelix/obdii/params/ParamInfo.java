/*
 * Holds one parameter row in memory: its row ID, name and XML. setRowId is package-visible so the
 * database code can assign the real ID after inserting, and only the XML can change after
 * construction.
 */
package com.evvelix.obdii.params;

/**
 * A stored parameter: a name plus its XML. A rowId of -1 means not yet stored.
 */
public class ParamInfo {

	private long rowId;
	private String name;
	private String xml;
	
	public ParamInfo(long rowId, String name, String xml) {
		this.rowId = rowId;
		this.name = name;
		this.xml = xml;
	}

	public ParamInfo(String name, String xml) {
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

	/**
	 * Shows at most the first 20 characters of the name, cut at the first newline within them;
	 * "Coolant\nTemp" gives "Coolant".
	 */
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
