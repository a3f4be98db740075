/*
 * Write-only filter values: conversation, country, degree and major ids, a type, start, end and
 * pageSize, with no getters.
 */
package com.cyrerex.supr.pojo;

public class ScreenJson {

	/**
	 * Boxed Integer fields stay null until set, so an unset filter differs from an explicit 0.
	 */
	private Integer conversationId;
	private Integer countryId;
	private Integer degreeId;
	private Integer majorId;
	private Integer type;
	private Integer start;
	private Integer end;
	/**
	 * pageSize is a primitive int, so it is 0 if setPageSize is never called.
	 */
	private int pageSize;

	public void setConversationId(Integer conversationId) {
		this.conversationId = conversationId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public void setDegreeId(Integer degreeId) {
		this.degreeId = degreeId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public void setEnd(Integer end) {
		this.end = end;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
