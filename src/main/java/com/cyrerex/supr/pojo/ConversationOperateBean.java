/*
 * Read-only message text with its createDate as a long, filled only by reflective deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ConversationOperateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private long createDate;

	public String getMessage() {
		return message;
	}

	public long getCreateDate() {
		return createDate;
	}
}
