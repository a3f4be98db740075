/*
 * Read-only complaint text with the complaint type id it belongs to, filled only by reflective
 * deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ComplaintLiU implements Serializable {

	private static final long serialVersionUID = 1L;

	private long complaintTypeId;
	private String content;

	public long getComplaintTypeId() {
		return complaintTypeId;
	}

	public String getContent() {
		return content;
	}
}
