package com.cyrerex.supr.pojo;

/**
 * Request body of POST /user/complain/add: who complains, about whom, and the (URL-encoded) text.
 */
public class ComplainReqBean {

	private String userId;
	private String toUserId;
	private String content;

	public ComplainReqBean(String userId, String toUserId, String content) {
		this.userId = userId;
		this.toUserId = toUserId;
		this.content = content;
	}
}
