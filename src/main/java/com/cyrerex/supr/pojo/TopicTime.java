/*
 * Describes one weekly time slot: an int day of week, start and end as long GMT values and as
 * strings, plus an isSelected string.
 */
package com.cyrerex.supr.pojo;

public class TopicTime {
	int dayOfWeek;
	long startGmtTime, endGmtTime;
	/**
	 * This is a String, not a boolean. The setters never sync the long times with their string
	 * forms, so callers must update both.
	 */
	String isSelected;
	String startTimeStr, endTimeStr;

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getStartTimeStr() {
		return startTimeStr;
	}

	public void setStartTimeStr(String startTimeStr) {
		this.startTimeStr = startTimeStr;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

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
	
	public String getIsSelected() {
		return isSelected;
	}
	
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}
