/*
 * Server answer giving one long userId alongside BaseModel's code and msg; the field stays 0
 * unless deserialization writes it.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /letter/appraise/getUserIdByEaseName.
 */
public class QueryUserIdBean extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long userId;

	public long getUserId() {
		return userId;
	}
}
