package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * The booked time of an appointment: GMT milliseconds plus display strings.
 */
public class ConversationTimeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String startTime;
	private String endTime;
	private long gmtStartTime;
	private long gmtEndTime;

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
