/*
 * One question entry with its id, text, creation time, reply count and finish flag. Only the
 * finish flag has a setter, so code outside this package cannot change the other fields.
 */
package com.cyrerex.supr.pojo;

/**
 *
 *我的问题对象
 *
 */
public class MyQuestionBean extends BaseModel {


	private static final long serialVersionUID = -8438736207683311939L;
	private long questionId;
	private String content;
	private String createTime;
	/**
	 * Kept as a String, so any arithmetic on the reply count needs parsing first.
	 */
	private String replyNum;
	private int isFinish;

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

	public long getQuestionId() {
		return questionId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getReplyNum() {
		return replyNum;
	}

	public int getIsFinish() {
		return isFinish;
	}
}
