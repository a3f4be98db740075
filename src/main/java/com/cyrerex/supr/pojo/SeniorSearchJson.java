/*
 * Write-only search criteria: senior, country, major and degree ids, a type, start, end and
 * pageSize.
 */
package com.cyrerex.supr.pojo;

public class SeniorSearchJson {

	/**
	 * userId and pageSize are primitive ints that default to 0, while the boxed criteria stay null
	 * until their setter runs.
	 */
	private int userId;
	private Integer seniorId;
	private Integer countryId;
	private Integer majorId;
	private Integer degreeId;
	private Integer type;
	private Integer start;
	private Integer end;
	private int pageSize;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setSeniorId(Integer seniorId) {
		this.seniorId = seniorId;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
	}

	public void setDegreeId(Integer degreeId) {
		this.degreeId = degreeId;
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
