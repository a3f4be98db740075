/*
 * Write-only pair of a user id and an introduction text, with no getters.
 */
package com.cyrerex.supr.pojo;

public class SeniorIntro {

	private long userId;
	private String introduction;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
