// Stand-in for the afinal library (not served): one row of a raw query, column name to value.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, Object> dataMap = new HashMap<>();

	public Object get(String column) {
		return dataMap.get(column);
	}

	public String getString(String column) {
		Object v = dataMap.get(column);
		return v == null ? null : String.valueOf(v);
	}

	public int getInt(String column) {
		return (int) getLong(column);
	}

	public long getLong(String column) {
		return Long.parseLong(getString(column));
	}

	public HashMap<String, Object> getDataMap() {
		return dataMap;
	}
}
