/*
 * Read-only list row for one senior: id, name, header, easeName, honor, isStar, rank, isConcern,
 * country, school and major names, rankValue, sequence and a recommendTime long.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class SuperItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long seniorId;
	private String seniorName;
	private String seniorHeader;
	private String easeName;
	private int honor;
	private int isStar;
	private int seniorRank;
	private int isConcern;
	private String countryName;
	private String schoolName;
	private String majorName;
	private int rankValue;
	private int sequence;
	private long recommendTime;

	public long getSeniorId() {
		return seniorId;
	}

	public String getSeniorName() {
		return seniorName;
	}

	public String getSeniorHeader() {
		return seniorHeader;
	}

	public String getEaseName() {
		return easeName;
	}

	public int getHonor() {
		return honor;
	}

	public int getIsStar() {
		return isStar;
	}

	public int getSeniorRank() {
		return seniorRank;
	}

	public int getIsConcern() {
		return isConcern;
	}

	/**
	 * isConcern is the only field with a setter, so it can be changed on an existing item after it
	 * is loaded. Every other field keeps the value it was filled with.
	 */
	public void setIsConcern(int isConcern) {
		this.isConcern = isConcern;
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

	public int getRankValue() {
		return rankValue;
	}

	public int getSequence() {
		return sequence;
	}

	public long getRecommendTime() {
		return recommendTime;
	}
}
