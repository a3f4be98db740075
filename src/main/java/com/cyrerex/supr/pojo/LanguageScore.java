/*
 * Serializable language score holding an id, a name, a double score and an int recommendation
 * flag. Each field has a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class LanguageScore implements Serializable {

	private long languageId;
	private String languageName;
	private double score;
	/**
	 * An int rather than a boolean; this class gives no meaning to any particular value.
	 */
	private int isRcmd;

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

	public int getIsRcmd() {
		return isRcmd;
	}

	public void setIsRcmd(int isRcmd) {
		this.isRcmd = isRcmd;
	}

	public long getLanguageId() {
		return languageId;
	}

	public void setLanguageId(long languageId) {
		this.languageId = languageId;
	}

}
