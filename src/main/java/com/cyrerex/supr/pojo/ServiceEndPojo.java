/*
 * Write-only data for one appointment: the user and appointment ids, an int score and a content
 * text, with no getters to read them back.
 */
package com.cyrerex.supr.pojo;

public class ServiceEndPojo {

	private long userId;
	private long appointId;
	private int score;
	private String content;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
