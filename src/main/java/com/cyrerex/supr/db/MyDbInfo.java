package com.cyrerex.supr.db;

/**
 * Tables of the users database: names, and the columns of each.
 */
public class MyDbInfo {

	private static final String[] TABLE_NAMES = { "USER_INFO" };

	private static final String[][] FIELD_NAMES = { { "ID", "USER_ID", "USER_NAME", "NICK_NAME", "HEADER", "EASE_NAME" } };

	public static String[] getTableNames() {
		return TABLE_NAMES;
	}

	/** The columns of each table, in the order of getTableNames(); ID is the primary key. */
	public static String[][] getFieldNames() {
		return FIELD_NAMES;
	}
}
