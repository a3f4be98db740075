/*
 * Intention form entry for country, degree, direction and study time. Degree and direction use
 * boxed Long, so unlike the long fields in PerfectInfoJson they can be null.
 */
package com.cyrerex.supr.pojo;

/**
 * 意向填表项目
 *
 */
public class PerfectItem {

	private String countryId; // 国家ID
	private Long degreeId; // 学历ID
	private Long directionId; // 专业方向ID
	private String traveltime; // 留学时间

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	/**
	 * Returns null if never set. Unboxing that null into a long throws NullPointerException, so
	 * compare with null first.
	 */
	public Long getDegreeId() {
		return degreeId;
	}

	public void setDegreeId(Long degreeId) {
		this.degreeId = degreeId;
	}

	public Long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(Long directionId) {
		this.directionId = directionId;
	}

	public String getTraveltime() {
		return traveltime;
	}

	public void setTraveltime(String traveltime) {
		this.traveltime = traveltime;
	}

}
