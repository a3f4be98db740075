/*
 * One appraisal record: the writing user, the senior it concerns, the name, an isSenior int, a
 * float score, the text and a createDate. All fields are filled by reflective deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class Appraise implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private long seniorId;
	private String userName;
	private int isSenior;
	private float score;
	private String content;
	/**
	 * createDate is a plain long, not a Date, and its unit is set by the sender.
	 */
	private long createDate;

	public long getUserId() {
		return userId;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public String getUserName() {
		return userName;
	}

	public int getIsSenior() {
		return isSenior;
	}

	public float getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public long getCreateDate() {
		return createDate;
	}
}
