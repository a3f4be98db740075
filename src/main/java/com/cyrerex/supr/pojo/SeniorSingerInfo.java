/*
 * Read-only ids and names for a senior's country, school, major and degree, plus a directionId
 * that has no matching name field. All ids are ints and read 0 when unfilled.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /user/getSeniorSMajorInfo.
 */
public class SeniorSingerInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int countryId;
	private String countryName;
	private int schoolId;
	private String schoolName;
	private int directionId;
	private int majorId;
	private String majorName;
	private int degreeId;
	private String degreeName;

	public int getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public int getDirectionId() {
		return directionId;
	}

	public int getMajorId() {
		return majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public int getDegreeId() {
		return degreeId;
	}

	public String getDegreeName() {
		return degreeName;
	}
}
