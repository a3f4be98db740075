package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A topic or course of a special topic (GET /special/getConversationByTopicId).
 * type 0 is a course and 1 a topic; for a course, mode 0/1 is a public course and 2 an arena.
 */
public class RecomTopicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long conversationId;
	private int type;
	private int mode;
	private String title;
	private String seniorName;
	private String schoolName;
	private String majorName;
	private String recmdPicUrl;
	private int sortNum;

	public long getConversationId() {
		return conversationId;
	}

	public int getType() {
		return type;
	}

	public int getMode() {
		return mode;
	}

	public String getTitle() {
		return title;
	}

	public String getSeniorName() {
		return seniorName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getRecmdPicUrl() {
		return recmdPicUrl;
	}

	public int getSortNum() {
		return sortNum;
	}
}
