/*
 * Read-only data for a senior's home page: name, head picture, easeName, country, school and major
 * ids and names, a fan count, a float star value, and int flags and rank values.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /senior/center.
 */
public class SeniorHomeDatas extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name;
	private String headPicUrl;
	private String easeName;
	private int honor;
	private long schoolId;
	private long majorId;
	private String countryName;
	private String schoolName;
	private String majorName;
	private int fans;
	/**
	 * star is the only float here, so it can hold a fractional value such as 4.5, while the flags
	 * below are plain ints.
	 */
	private float star;
	private int isConcern;
	private int isStar;
	private int seniorRank;
	private int seniorLevel;

	public String getName() {
		return name;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public String getEaseName() {
		return easeName;
	}

	public int getHonor() {
		return honor;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public long getMajorId() {
		return majorId;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public int getFans() {
		return fans;
	}

	public float getStar() {
		return star;
	}

	public int getIsConcern() {
		return isConcern;
	}

	public int getIsStar() {
		return isStar;
	}

	public int getSeniorRank() {
		return seniorRank;
	}

	public int getSeniorLevel() {
		return seniorLevel;
	}
}
