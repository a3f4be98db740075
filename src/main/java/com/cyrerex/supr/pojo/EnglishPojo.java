/*
 * Read-only languageId and languageName pair, filled only by reflective deserialization because it
 * has no setters.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class EnglishPojo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long languageId;
	private String languageName;

	public long getLanguageId() {
		return languageId;
	}

	public String getLanguageName() {
		return languageName;
	}
}
