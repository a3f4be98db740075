/*
 * Write-only search criteria: boxed ids for senior, country, direction, major and degree, a name,
 * and primitive sequence, rankValue and pageSize values.
 */
package com.cyrerex.supr.pojo;

public class SeniorSearchJsonNew {

	private int userId;
	private Integer seniorId;
	private Integer countryId;
	private Integer directionId;
	private Integer majorId;
	private Integer degreeId;
	private String name;
	/**
	 * These three ints default to 0 when unset, while the Integer ids above and name default to
	 * null.
	 */
	private int sequence;
	private int rankValue;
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

	public void setDirectionId(Integer directionId) {
		this.directionId = directionId;
	}

	public void setMajorId(Integer majorId) {
		this.majorId = majorId;
	}

	public void setDegreeId(Integer degreeId) {
		this.degreeId = degreeId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
