/*
 * Describes one correction of a spoken test: the correcting senior's id, avatar and names, status
 * codes, timestamps, text, voice recordings and the senior's country, school and major names.
 * Fields are package-private, with getters only.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class SpokenDetailItem implements Serializable {
	long correctId;
	long seniorId;
	String headPicUrl;
	String name;
	String userName;
	int correctingStatus;
	int objectionStatus; // 申诉状态 2申诉
	long createDate;
	long correctingTime;
	/**
	 * Set to 0 explicitly, matching the long default. Nothing here computes it from createDate or
	 * correctingTime, so it stays 0 unless filled.
	 */
	long timeDiff = 0;
	String content;
	List<VoiceModel> correctingVoices;
	String countryCname;
	String schoolCname;
	String majorCname;
	
	public int getObjectionStatus() {
		return objectionStatus;
	}
	public long getTimeDiff() {
		return timeDiff;
	}
	public long getCorrectId() {
		return correctId;
	}
	public long getSeniorId() {
		return seniorId;
	}
	public String getHeadPicUrl() {
		return headPicUrl;
	}
	public String getName() {
		return name;
	}
	public String getUserName() {
		return userName;
	}
	public int getCorrectingStatus() {
		return correctingStatus;
	}
	public long getCreateDate() {
		return createDate;
	}
	public long getCorrectingTime() {
		return correctingTime;
	}
	public String getContent() {
		return content;
	}
	public List<VoiceModel> getCorrectingVoices() {
		return correctingVoices;
	}
	public String getCountryCname() {
		return countryCname;
	}
	public String getSchoolCname() {
		return schoolCname;
	}
	public String getMajorCname() {
		return majorCname;
	}
}
