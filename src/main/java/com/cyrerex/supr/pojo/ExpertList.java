/*
 * Read-only summary of one senior: id, name, head address, and the honor, replyNum and acceptNum
 * counts as ints. All fields are filled by reflective deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ExpertList implements Serializable {

	private static final long serialVersionUID = 1L;

	private long seniorId;
	private String name;
	private String headUrl;
	private int honor;
	private int replyNum;
	private int acceptNum;

	public long getSeniorId() {
		return seniorId;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public int getHonor() {
		return honor;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public int getAcceptNum() {
		return acceptNum;
	}
}
