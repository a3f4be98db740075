/*
 * Language school application form that is serializable as a whole. Most coded values come in
 * pairs of an id or code field and a display name field: language, score type, test time, province
 * and city. The setters are independent, so changing an id never updates its name, and callers set
 * both halves together to keep them consistent. Contact details, a remark, the senior id and the
 * choice id complete the form.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * 完善申请语言院校的信息
 *
 */
public class PerfectMaterialForLanguageJson implements Serializable {

	/**
	 * Primitive longs default to 0, so a new instance reads 0 for every id until its setter runs.
	 */
	private long languageChoiceId;
	private long userId;
	private long seniorId;
	private String remark;
	private String stuRealName;
	private String phone;

	private long languageId;
	private String languageName;
	/**
	 * Held as an int code, unlike the long ids around it. The readable text lives only in
	 * scoreTypeName, and likewise testTime pairs with testTimeName.
	 */
	private int scoreType;
	private String scoreTypeName;
	private int testTime;
	private String testTimeName;

	/**
	 * Location is stored both as ids and as names. When editing it, call setProvinceId together
	 * with setProvinceName, and do the same for city, or the id and the name drift apart.
	 */
	private long provinceId;
	private String provinceName;
	private long cityId;

	private String cityName;

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public String getScoreTypeName() {
		return scoreTypeName;
	}

	public void setScoreTypeName(String scoreTypeName) {
		this.scoreTypeName = scoreTypeName;
	}

	public String getTestTimeName() {
		return testTimeName;
	}

	public void setTestTimeName(String testTimeName) {
		this.testTimeName = testTimeName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getUserId() {
		return userId;
	}

	public String getStuRealName() {
		return stuRealName;
	}

	public long getCityId() {
		return cityId;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public long getLanguageId() {
		return languageId;
	}

	public int getScoreType() {
		return scoreType;
	}

	public int getTestTime() {
		return testTime;
	}

	public String getRemark() {
		return remark;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public long getLanguageChoiceId() {
		return languageChoiceId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setStuRealName(String stuRealName) {
		this.stuRealName = stuRealName;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setLanguageId(long languageId) {
		this.languageId = languageId;
	}

	public void setScoreType(int scoreType) {
		this.scoreType = scoreType;
	}

	public void setTestTime(int testTime) {
		this.testTime = testTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setLanguageChoiceId(long languageChoiceId) {
		this.languageChoiceId = languageChoiceId;
	}
}
