/*
 * Write-only query data: a String userId plus seniorId, topicId, topicType, type and an
 * orderByTime long. The fields are read reflectively.
 */
package com.cyrerex.supr.pojo;

public class DynamicMyListJson {

	private String userId;
	private long seniorId;
	private long topicId;
	private int topicType;
	private int type;
	/**
	 * The primitive fields hold 0 until set; only the String userId can stay null.
	 */
	private long orderByTime;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setTopicId(long topicId) {
		this.topicId = topicId;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setOrderByTime(long orderByTime) {
		this.orderByTime = orderByTime;
	}
}
