/*
 * Write-only request with a student's edited profile: userId as a String, nickname, sex, zone,
 * province and city ids, school, countryIds as one string, direction and degree ids, travelTime
 * and isAll.
 */
package com.cyrerex.supr.pojo;

public class StudentDetailJson {

	/**
	 * userId is a String here, not a number, so a numeric id has to be converted to text before
	 * setUserId.
	 */
	private String userId;
	private String nickName;
	private int sex;
	private String zone;
	private long provinceId;
	private long cityId;
	private String school;
	private String countryIds;
	private long directionId;
	private long degreeId;
	private String travelTime;
	private int isAll;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setCountryIds(String countryIds) {
		this.countryIds = countryIds;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public void setTravelTime(String travelTime) {
		this.travelTime = travelTime;
	}

	public void setIsAll(int isAll) {
		this.isAll = isAll;
	}
}
