/*
 * Form object for the personal details required before purchase. userId and countryIds are
 * Strings, while directionId and degreeId are primitive longs, so the longs read as 0 when unset
 * instead of null.
 */
package com.cyrerex.supr.pojo;

/**
 *
 *完善购买必须填写的个人信息表单对象
 *
 */
public class PerfectInfoJson {

	private String userId;
	private String countryIds;
	private long directionId;
	private long degreeId;
	private String travelTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCountryIds() {
		return countryIds;
	}

	/**
	 * Holds countries as one String rather than a list, so any splitting or joining of several ids
	 * happens in the caller.
	 */
	public void setCountryIds(String countryIds) {
		this.countryIds = countryIds;
	}

	public long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}

	public long getDegreeId() {
		return degreeId;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public String getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
	}
}
