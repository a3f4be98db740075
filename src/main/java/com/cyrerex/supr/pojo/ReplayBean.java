/*
 * Holds one reply's data: the ids of the reply and the replier, the replier's name and head
 * picture, the comment text and time, and the ids and name of the reply it answers. Some fields
 * have setters and the rest only getters, so the getter-only ones keep 0 or null unless filled
 * from outside the class.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * One reply under a dynamic. The p* members describe the reply it answers, if any.
 */
public class ReplayBean implements Serializable {

	/**
	 * A fixed id keeps Java serialization from failing with InvalidClassException when fields are
	 * added later; change it only to break compatibility on purpose.
	 */
	private static final long serialVersionUID = 1L;

	private long replyId;
	private long replyUserId;
	private long cseniorId;
	private String userName;
	private String headUrl;
	private String comment;
	private String replyTime;
	private long pSeniorId;
	private long pStudentId;
	private String pUserName;

	public long getReplyId() {
		return replyId;
	}

	public long getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(long replyUserId) {
		this.replyUserId = replyUserId;
	}

	public long getCseniorId() {
		return cseniorId;
	}

	public void setCseniorId(long cseniorId) {
		this.cseniorId = cseniorId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}

	public long getpSeniorId() {
		return pSeniorId;
	}

	public long getpStudentId() {
		return pStudentId;
	}

	public String getpUserName() {
		return pUserName;
	}

	public void setpUserName(String pUserName) {
		this.pUserName = pUserName;
	}
}
