/*
 * Holds a senior's personal summary: profile text, many counters, balance, points, coupon and
 * photo counts, rank data and a nested SeniorLevel2. Every field has a getter and none has a
 * setter, so values arrive only through reflective filling and otherwise stay 0, 0.0 or null.
 */
package com.cyrerex.supr.pojo;

public class Senior_mine extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int topicSize;
	private long dynamicNum;
	private int dynamicNews;
	private int myPublicNews;
	private long publishClassNum;
	/**
	 * seniorId and point are boxed, so either can be null; assigning their getter results to a
	 * long or an int then throws NullPointerException.
	 */
	private Long seniorId;
	private String seniorName;
	private String seniorHeader;
	private String countryName;
	private String schoolName;
	private String majorName;
	private long fansNum;
	private Integer point;
	private long collectNum;
	private long concernNum;
	private long appointmentNum;
	/**
	 * A counter separate from appointmentNum; each getter returns only its own field.
	 */
	private long appointmeNum;
	private long conversationNum;
	private double balance;// 用户余额
	private int myAppointNews;// 我预约的
	private int appointMeNews;// 我的预约的数量
	/**
	 * A nested object rather than a number. getSeniorLevel returns null when the data lacked it,
	 * so callers must check before reading levelStar, levelIdentify or level.
	 */
	private SeniorLevel2 seniorLevel;
	private int seniorRank; // 学长排行
	private int isStar; // 是否是推荐学长
	private int couponCount; // 优惠券数量
	private int photoCount;
	private String email;
	private int unReadNum;
	/**
	 * Stored as a double here, while SeniorItem keeps its rankValue as an int.
	 */
	private double rankValue; // 学长荣誉
	private int friendNum;
	
	public int getFriendNum() { // 好友数
		return friendNum;
	}
	public double getRankValue() {
		return rankValue;
	}
	public int getIsStar() {
		return isStar;
	}
	public int getSeniorRank() {
		return seniorRank;
	}
	public int getCouponCount() {
		return couponCount;
	}
	public SeniorLevel2 getSeniorLevel() {
		return seniorLevel;
	}
	public int getUnReadNum() {
		return unReadNum;
	}
	public int getTopicSize() {
		return topicSize;
	}
	public long getDynamicNum() {
		return dynamicNum;
	}
	public int getDynamicNews() {
		return dynamicNews;
	}
	public int getMyPublicNews() {
		return myPublicNews;
	}
	public long getPublishClassNum() {
		return publishClassNum;
	}
	public Long getSeniorId() {
		return seniorId;
	}
	public String getSeniorName() {
		return seniorName;
	}
	public String getSeniorHeader() {
		return seniorHeader;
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
	public long getFansNum() {
		return fansNum;
	}
	public long getConcernNum() {
		return concernNum;
	}
	public long getCollectNum() {
		return collectNum;
	}
	public long getAppointmentNum() {
		return appointmentNum;
	}
	public long getAppointmeNum() {
		return appointmeNum;
	}
	public long getConversationNum() {
		return conversationNum;
	}
	public Integer getPoint() {
		return point;
	}
	public double getBalance() {
		return balance;
	}
	public int getMyAppointNews() {
		return myAppointNews;
	}
	public int getAppointMeNews() {
		return appointMeNews;
	}
	public int getPhotoCount() {
		return photoCount;
	}
	
	public String getEmail() {
		return email;
	}		
}
