/*
 * Server answer giving a long questionId alongside BaseModel's code and msg; it stays 0 unless
 * deserialization writes it.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of POST /question/add.
 */
public class QuestionidPojo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long questionId;

	public long getQuestionId() {
		return questionId;
	}
}
