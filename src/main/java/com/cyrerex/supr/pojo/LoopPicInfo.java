/*
 * Read-only picture entry: its id, the conversationId it links to, an int type and the picture
 * url. All are filled by reflective deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class LoopPicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long conversationId;
	private int type;
	private String url;

	public long getId() {
		return id;
	}

	public long getConversationId() {
		return conversationId;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
