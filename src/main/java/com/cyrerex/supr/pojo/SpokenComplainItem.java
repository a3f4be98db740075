/*
 * One complaint reason that pairs an int id with its display name, read-only.
 */
package com.cyrerex.supr.pojo;

public class SpokenComplainItem {
	int dataId;
	String dataName;
	public int getDataId() {
		return dataId;
	}
	public String getDataName() {
		return dataName;
	}
}
