/*
 * Holds a language name and a double score, both readable and writable without validation.
 */
package com.cyrerex.supr.pojo;

public class LanguageScoreBean   {

	private String languageName;

	private double score;

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
