/*
 * Read-only data for one entry: pointId, questionName, a type code, rewardPoint and createDateTime
 * as a long. Nothing in the class sets them, so unfilled fields read 0 or null.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ReplayList implements Serializable {

	private static final long serialVersionUID = 1L;

	private long pointId;
	private String questionName;
	private int type;
	private int rewardPoint;
	private long createDateTime;

	public long getPointId() {
		return pointId;
	}

	public String getQuestionName() {
		return questionName;
	}

	public int getType() {
		return type;
	}

	public int getRewardPoint() {
		return rewardPoint;
	}

	public long getCreateDateTime() {
		return createDateTime;
	}
}
