/*
 * Write-only answer data whose fields are read only by reflection. userId is a Long and may stay
 * null, while questionId defaults to 0.
 */
package com.cyrerex.supr.pojo;

public class AnswerQuiz {

	private Long userId;
	private long questionId;
	private String answer;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
