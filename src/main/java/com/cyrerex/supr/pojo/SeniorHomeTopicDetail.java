/*
 * Holds a senior's profile-page summary: reply statistics, activity counts, album pictures,
 * language scores, profile text and three verification flags, on top of BaseModel. Values enter
 * through setters or by reflective filling of the private fields. The four count fields have
 * getters but no setters, so nothing in this class sets them and they stay 0 until filled from
 * outside. Lists are returned as stored, so a null list means none was supplied.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SeniorHomeTopicDetail extends BaseModel {
	private static final long serialVersionUID = -7212564376411033431L;
	private double replyRate;
	private double replyAvg;
	private int appointmentNum;
	private int publicClassNum;
	private int replayNum;
	private int languageTestNum;
	private List<SeniorAlbumPic> seniorImgBeanList;
	private String headPic;
	private String introduction;
	private String major;
	private String zone;
	private long appCount;
	private List<LanguageScoreBean> languageScore;
	/**
	 * The three verification flags start at 1 rather than null, so each getter returns 1 until a
	 * setter or filling step overwrites it. The type is Integer, so null can still be set through
	 * the setter.
	 */
	private Integer isRealId=1;
	private Integer isRealPhone=1;
	private Integer isRealEmail=1;
	
	
	/**
	 * schoolCName and schoolCname are separate fields whose names differ only in letter case, each
	 * with its own getter and setter; writing one never changes the other.
	 */
	private String schoolCName;
	private String schoolCname;
	
	public int getAppointmentNum() {
		return appointmentNum;
	}
	public int getPublicClassNum() {
		return publicClassNum;
	}
	public int getReplayNum() {
		return replayNum;
	}
	public int getLanguageTestNum() {
		return languageTestNum;
	}
	
	public List<SeniorAlbumPic> getSeniorImgBeanList() {
		return seniorImgBeanList;
	}
	/**
	 * Stores into seniorImgBeanList, the field getSeniorImgBeanList reads, even though this
	 * setter's property name spells Image in full.
	 */
	public void setSeniorImageBeanList(List<SeniorAlbumPic> seniorImageBeanList) {
		this.seniorImgBeanList = seniorImageBeanList;
	}
	public double getReplyRate() {
		return replyRate;
	}
	public void setReplyRate(double replyRate) {
		this.replyRate = replyRate;
	}
	public double getReplyAvg() {
		return replyAvg;
	}
	public void setReplyAvg(double replyAvg) {
		this.replyAvg = replyAvg;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public String getZone() {
		return zone;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public long getAppCount() {
		return appCount;
	}
	public void setAppCount(long appCount) {
		this.appCount = appCount;
	}
	public Integer getIsRealId() {
		return isRealId;
	}
	public void setIsRealId(Integer isRealId) {
		this.isRealId = isRealId;
	}
	public Integer getIsRealPhone() {
		return isRealPhone;
	}
	public void setIsRealPhone(Integer isRealPhone) {
		this.isRealPhone = isRealPhone;
	}
	public Integer getIsRealEmail() {
		return isRealEmail;
	}
	public void setIsRealEmail(Integer isRealEmail) {
		this.isRealEmail = isRealEmail;
	}
	public List<LanguageScoreBean> getLanguageScore() {
		return languageScore;
	}
	public void setLanguageScore(List<LanguageScoreBean> languageScore) {
		this.languageScore = languageScore;
	}
	public String getSchoolCName() {
		return schoolCName;
	}
	public void setSchoolCName(String schoolCName) {
		this.schoolCName = schoolCName;
	}
	public String getSchoolCname() {
		return schoolCname;
	}
	public void setSchoolCname(String schoolCname) {
		this.schoolCname = schoolCname;
	}

}
