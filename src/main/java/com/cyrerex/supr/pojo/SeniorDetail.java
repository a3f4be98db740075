/*
 * Read-only profile of one senior: name, sex, age, introduction, the School and Major objects, a
 * picture count, a skilled string, and two language lists. Nothing here sets the fields.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /senior/detial.
 */
public class SeniorDetail extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String userName;
	private int sex;
	private int age;
	private String introduction;
	private School school;
	private int homePicImgNum;
	private Major major;
	private String skilled;
	/**
	 * These are two separate lists, one of EnglishPojo entries and one of LanguageScore entries,
	 * and either one is null when not filled.
	 */
	private List<EnglishPojo> baseLanguageBeans;
	private List<LanguageScore> languageScore;

	public String getUserName() {
		return userName;
	}

	public int getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public String getIntroduction() {
		return introduction;
	}

	public School getSchool() {
		return school;
	}

	public int getHomePicImgNum() {
		return homePicImgNum;
	}

	public Major getMajor() {
		return major;
	}

	public String getSkilled() {
		return skilled;
	}

	public List<EnglishPojo> getBaseLanguageBeans() {
		return baseLanguageBeans;
	}

	public List<LanguageScore> getLanguageScore() {
		return languageScore;
	}
}
