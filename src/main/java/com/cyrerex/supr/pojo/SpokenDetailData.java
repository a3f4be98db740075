/*
 * Describes one spoken-test posting: the student, question and material names, remarks, release
 * time, price, recorded voices, correction count and status codes. Fields are package-private with
 * getters and no setters, so they are filled reflectively or from inside the package.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class SpokenDetailData implements Serializable {
	String headPic;
	String easeName;
	String nickName;
	int isFirst;
	long studentId;
	String questionTitle;
	String questionContent;
	String partName;
	String materialName;
	String questionName;
	String remarks;
	long releaseTime;
	double price;
	List<VoiceModel> testVoiceInfo;
	int correctNum;
	int status;
	int testStatus; // 1成功 0失败
	
	public int getTestStatus() {
		return testStatus;
	}
	/**
	 * Returns isFirst under the property name IsFrist, so anything that matches by getter name
	 * sees isFrist, not isFirst.
	 */
	public int getIsFrist() {
		return isFirst;
	}
	public String getHeadPic() {
		return headPic;
	}
	public String getEaseName() {
		return easeName;
	}
	public String getNickName() {
		return nickName;
	}
	public long getStudentId() {
		return studentId;
	}
	public String getQuestionTitle() {
		return questionTitle;
	}
	public String getQuestionContent() {
		return questionContent;
	}
	public String getPartName() {
		return partName;
	}
	public String getMaterialName() {
		return materialName;
	}
	public String getQuestionName() {
		return questionName;
	}
	public String getRemarks() {
		return remarks;
	}
	public long getReleaseTime() {
		return releaseTime;
	}
	public double getPrice() {
		return price;
	}
	public List<VoiceModel> getTestVoiceInfo() {
		return testVoiceInfo;
	}
	public int getCorrectNum() {
		return correctNum;
	}
	public int getStatus() {
		return status;
	}
}
