/*
 * Outgoing payload for posting a new topic, built up through setters and read back through
 * getters. Unlike the response types around it, it does not extend BaseModel. The ids for college,
 * major, degree, country and direction are primitive longs, so an id that was never set reads as 0
 * rather than null.
 */
package com.cyrerex.supr.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *新建问题页面发表一个新问题，发送的json实体
 *
 */
public class NewTopicSendData {

	/**
	 * Has a setter but no getter, so code that reads this object through getters never sees this
	 * value.
	 */
	private long conversationId;
	private String title;
	private String introducation;
	private long college;
	private long major;
	private long degree;
	private int type;
	private int ctype;
	/**
	 * Held as a double, so decimal amounts such as 0.1 are stored only approximately.
	 */
	private double remuneration;
	private long countryId;
	private long directionId;
	/**
	 * Starts as an empty list, so getTimes is non-null by default. setTimes can still replace it
	 * with null.
	 */
	private List<SubmitTopicTime> times = new ArrayList<>();
	private long userId;

	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public String getTitle() {
		return title;
	}

	public String getIntroducation() {
		return introducation;
	}

	public long getCollege() {
		return college;
	}

	public long getMajor() {
		return major;
	}

	public long getDegree() {
		return degree;
	}

	public int getType() {
		return type;
	}

	public double getRemuneration() {
		return remuneration;
	}

	public long getCountryId() {
		return countryId;
	}

	public long getDirectionId() {
		return directionId;
	}

	public List<SubmitTopicTime> getTimes() {
		return times;
	}

	public long getUserId() {
		return userId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIntroducation(String introducation) {
		this.introducation = introducation;
	}

	public void setCollege(long college) {
		this.college = college;
	}

	public void setMajor(long major) {
		this.major = major;
	}

	public void setDegree(long degree) {
		this.degree = degree;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRemuneration(double remuneration) {
		this.remuneration = remuneration;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}

	/**
	 * Keeps the caller's list rather than a copy, so adding to that list afterwards changes this
	 * payload.
	 */
	public void setTimes(List<SubmitTopicTime> times) {
		this.times = times;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
