/*
 * A serializable record of one operation: its id, title, content and a time stored as a long, each
 * read through a getter with no setter.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class WealthItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long operationId;
	private String title;
	private String content;
	private long time;

	public long getOperationId() {
		return operationId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
