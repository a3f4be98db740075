/*
 * Write-only time slot: a week int, start and end times as strings, and the same bounds again as
 * long gmt values. Each setter stores its value on its own, so the caller keeps the two forms
 * consistent.
 */
package com.cyrerex.supr.pojo;

public class SubmitTopicTime {

	private int week;
	private String startTime;
	private String endTime;
	private long gmtStartTime;
	private long gmtEndTime;

	public void setWeek(int week) {
		this.week = week;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGmtStartTime(long gmtStartTime) {
		this.gmtStartTime = gmtStartTime;
	}

	public void setGmtEndTime(long gmtEndTime) {
		this.gmtEndTime = gmtEndTime;
	}
}
