/*
 * Read-only student profile: nickname, sex, age, album count, zone, province and city ids, and
 * school. It also holds degree and direction as an id and a name each, travelTime as a string, and
 * a list of intended Country entries.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /user/studetail.
 */
public class StudentDetail extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String nickName;
	private int sex;
	private int age;
	private int albumNum;
	private String zone;
	/**
	 * provinceId and cityId are ints, while degreeId and directionId are longs. StudentDetailJson
	 * stores provinceId and cityId as longs, so these values widen into it without a cast.
	 */
	private int provinceId;
	private int cityId;
	private String school;
	private long degreeId;
	private String degree;
	private long directionId;
	private String direction;
	private String travelTime;
	private List<Country> intentCountry;

	public String getNickName() {
		return nickName;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public int getAlbumNum() {
		return albumNum;
	}

	public String getZone() {
		return zone;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public int getCityId() {
		return cityId;
	}

	public String getSchool() {
		return school;
	}

	public long getDegreeId() {
		return degreeId;
	}

	public String getDegree() {
		return degree;
	}

	public long getDirectionId() {
		return directionId;
	}

	public String getDirection() {
		return direction;
	}

	public String getTravelTime() {
		return travelTime;
	}

	public List<Country> getIntentCountry() {
		return intentCountry;
	}
}
