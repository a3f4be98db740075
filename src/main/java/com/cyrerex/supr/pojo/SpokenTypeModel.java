/*
 * Pairs a numeric partId with its partName, both read-only.
 */
package com.cyrerex.supr.pojo;

public class SpokenTypeModel {
	long partId;
	String partName;
	public long getPartId() {
		return partId;
	}
	public String getPartName() {
		return partName;
	}
}
