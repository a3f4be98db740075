/*
 * Oral test request object holding the test id, user id, question set id and remarks, exposed
 * through plain getters and setters. All ids are primitive longs, so a field that was never set
 * reads as 0, while remarks stays null until set.
 */
package com.cyrerex.supr.pojo;

/**
 *
 *口语测试对象
 *
 */
public class OralTextJson {

	/**
	 * 语言测试ID
	 */
	private long lanTestId;

	/**
	 * 用户编号
	 */
	private long userId;

	/**
	 * 问题集编号
	 */
	private long lquestionId;

	/**
	 * 备注
	 */
	private String remarks;

	public long getLanTestId() {
		return lanTestId;
	}

	public void setLanTestId(long lanTestId) {
		this.lanTestId = lanTestId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getLquestionId() {
		return lquestionId;
	}

	public void setLquestionId(long lquestionId) {
		this.lquestionId = lquestionId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
