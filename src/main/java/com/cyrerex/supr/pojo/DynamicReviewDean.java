/*
 * Read-only record of one reply on a topic: ids, topic type and subject, an image address, the
 * user's name and head address, the content, a replyTime and an isDelete int. All of it is filled
 * by reflective deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class DynamicReviewDean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long replyId;
	private long topicId;
	private int topicType;
	private String topicSubject;
	private String imageUrl;
	private String userName;
	/**
	 * headurl is all lower case, so it maps only to a key spelled the same way.
	 */
	private String headurl;
	private String content;
	/**
	 * replyTime is a String here, unlike the long createDate of other records, so it cannot be
	 * compared numerically.
	 */
	private String replyTime;
	private int isDelete;

	public long getReplyId() {
		return replyId;
	}

	public long getTopicId() {
		return topicId;
	}

	public int getTopicType() {
		return topicType;
	}

	public String getTopicSubject() {
		return topicSubject;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getHeadurl() {
		return headurl;
	}

	public String getContent() {
		return content;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public int getIsDelete() {
		return isDelete;
	}
}
