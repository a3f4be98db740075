package com.cyrerex.supr.pojo;

/**
 * Response of GET /question/replylist.
 */
public class QuizReplyPojo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
