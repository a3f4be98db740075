package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * One bookable time of a topic. gmtStartTime and gmtEndTime are GMT milliseconds;
 * startTime, endTime and conversationDate are the display strings.
 */
public class ConversationTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private long conversationTimeId;
	private String conversationDate;
	private int week;
	private String startTime;
	private String endTime;
	private long gmtStartTime;
	private long gmtEndTime;

	public long getConversationTimeId() {
		return conversationTimeId;
	}

	public String getConversationDate() {
		return conversationDate;
	}

	public int getWeek() {
		return week;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public long getGmtStartTime() {
		return gmtStartTime;
	}

	public long getGmtEndTime() {
		return gmtEndTime;
	}
}
