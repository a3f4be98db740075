package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * One message of a senior/student thread; userId tells whose side it is shown on.
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long userId;
	private String message;

	public long getUserId() {
		return userId;
	}

	public String getMessage() {
		return message;
	}
}
