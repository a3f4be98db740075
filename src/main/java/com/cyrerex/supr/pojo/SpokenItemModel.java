/*
 * Carries one spoken-exam record: question and material names, timestamps, a correct count and
 * four int status flags. Only status, objectionStatus, correctingStatus and testStatus have
 * setters, so those flags can be changed in place after loading. The other fields can be filled
 * only by reflection or by code in the same package.
 */
package com.cyrerex.supr.pojo;

public class SpokenItemModel extends BaseModel {
	long languageTestId;
	String questionTitle, partName, materialName, questionName, remarks;
	long createDate, releaseTime, correctNum;
	int status;
	/**
	 * Starts at 0 and has no setter here, so it stays 0 unless same-package code or reflection
	 * writes it.
	 */
	long timeDiff=0;
	int objectionStatus;//1已提交反馈
	int correctingStatus;//1批阅中
	int testStatus;//1最新模考成绩

	public int getTestStatus() {
		return testStatus;
	}

	public void setObjectionStatus(int objectionStatus) {
		this.objectionStatus = objectionStatus;
	}

	public int getObjectionStatus() {
		return objectionStatus;
	}

	public void setCorrectingStatus(int correctingStatus) {
		this.correctingStatus = correctingStatus;
	}

	public long getTimeDiff() {
		return timeDiff;
	}

	public void setTestStatus(int testStatus) {
		this.testStatus = testStatus;
	}

	public int getCorrectingStatus() {
		return correctingStatus;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	public long getLanguageTestId() {
		return languageTestId;
	}

	public String getQuestionTitle() {
		return questionTitle;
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

	public long getCorrectNum() {
		return correctNum;
	}
}
