/*
 * Model for one appointment time slot, with start and end times as long GMT values, a long week
 * value and the conversation date held as text.
 */
package com.cyrerex.supr.pojo;

public class AppointmentTimeBean extends BaseModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Start and end are separate longs, and no setter checks that the end comes after the start.
	 */
	private long startGmtTime;
	private long endGmtTime;
	private long week;
	private String conversationDate;
	public long getStartGmtTime() {
		return startGmtTime;
	}
	
	public void setStartGmtTime(long startGmtTime) {
		this.startGmtTime = startGmtTime;
	}
	public long getEndGmtTime() {
		return endGmtTime;
	}
	public void setEndGmtTime(long endGmtTime) {
		this.endGmtTime = endGmtTime;
	}
	public long getWeek() {
		return week;
	}
	public void setWeek(long week) {
		this.week = week;
	}
	
	public String getConversationDate() {
		return conversationDate;
	}
	public void setConversationDate(String conversationDate) {
		this.conversationDate = conversationDate;
	}

	
}
