/*
 * Describes one senior in a list: identity, school details, counters, ranking and level. Every
 * field has a getter and none has a setter, so values come only from reflective filling and
 * otherwise stay 0 or null.
 */
package com.cyrerex.supr.pojo;

public class SeniorItem {
	/**
	 * Boxed Long, so an entry without an id yields null from getSeniorId, and unboxing that into a
	 * long throws NullPointerException.
	 */
	private Long seniorId;
	private String seniorHeader;
	private String seniorName;
	private int isStar;
	private String countryName;
	private String schoolName;
	private String majorName;
	private int honor;
	private String easeName; // 环信ID
	private int fans; // 粉丝数
	private int publicClassNum; // 个人动态
	private int conversationNum; // 预约数
	
	/**
	 * rankValue and sequence are independent ints; nothing here derives the sequence from the
	 * value.
	 */
	private int rankValue; // 排名值
	private int sequence; // 排名序号
	
	private int seniorLevel; // 学长等级
	private long locationRecommendTime; // 尖货学长开始时间

	public Long getSeniorId() {
		return seniorId;
	}

	public String getSeniorHeader() {
		return seniorHeader;
	}

	public String getSeniorName() {
		return seniorName;
	}

	public int getIsStar() {
		return isStar;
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

	public int getHonor() {
		return honor;
	}

	public String getEaseName() {
		return easeName;
	}

	public int getFans() {
		return fans;
	}

	public int getPublicClassNum() {
		return publicClassNum;
	}

	public int getConversationNum() {
		return conversationNum;
	}

	public int getRankValue() {
		return rankValue;
	}

	public int getSequence() {
		return sequence;
	}

	public int getSeniorLevel() {
		return seniorLevel;
	}
	public long getLocationRecommendTime(){
		return locationRecommendTime;
	}
}
