/*
 * Read-only profile of one user in a concern relation: the concernId, user and senior ids, name
 * and header, isStar and seniorRank, the country, city, school and major names, an introduction
 * and a list of Tags. None of these fields has a setter, so reflective deserialization fills every
 * one of them.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class Fans implements Serializable {

	private static final long serialVersionUID = 1L;

	private long concernId;
	private long userId;
	private long seniorId;
	/**
	 * isSenior and isStar are ints, not booleans.
	 */
	private int isSenior;
	private String userName;
	private String userHeader;
	private int isStar;
	private int seniorRank;
	private String countryName;
	private String cityName;
	private String schoolName;
	private String majorName;
	private String introduction;
	/**
	 * tags stays null unless the answer carried it, so check it before iterating.
	 */
	private List<Tags> tags;

	public long getConcernId() {
		return concernId;
	}

	public long getUserId() {
		return userId;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public int getIsSenior() {
		return isSenior;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserHeader() {
		return userHeader;
	}

	public int getIsStar() {
		return isStar;
	}

	public int getSeniorRank() {
		return seniorRank;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getIntroduction() {
		return introduction;
	}

	public List<Tags> getTags() {
		return tags;
	}
}
