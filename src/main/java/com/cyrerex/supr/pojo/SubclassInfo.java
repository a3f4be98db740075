/*
 * Read-only child entry with an id and a name. SpecInfo holds a list of these.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class SubclassInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long childId;
	private String childName;

	public long getChildId() {
		return childId;
	}

	public String getChildName() {
		return childName;
	}
}
