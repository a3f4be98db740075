/*
 * Read-only holder of startTime and endTime as longs and initTime as an int, all 0 until filled.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /appointment/classroom, GET /appointment/pubClassroom.
 */
public class ThreeMangClassroom extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long startTime;
	private long endTime;
	private int initTime;

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getInitTime() {
		return initTime;
	}
}
