/*
 * Write-only data for a user's score in one language: the language id and name, with the score as
 * a double. Note that userId is a String here.
 */
package com.cyrerex.supr.pojo;

public class EnglishScoreJson {

	private String userId;
	private long languageId;
	private String languageName;
	private double score;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLanguageId(long languageId) {
		this.languageId = languageId;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
