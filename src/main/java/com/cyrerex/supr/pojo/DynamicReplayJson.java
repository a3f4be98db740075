/*
 * Write-only reply data: the user as a String id, the topicId, a replyId and the content text.
 */
package com.cyrerex.supr.pojo;

public class DynamicReplayJson {

	private String userId;
	private long topicId;
	/**
	 * replyId is a primitive long, so it holds 0 when left unset.
	 */
	private long replyId;
	private String content;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
