/*
 * Read-only summary of one conversation: id, title, content, an int consultFee and its list of
 * ConversationTime entries.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class TopicDatas implements Serializable {

	private static final long serialVersionUID = 1L;

	private long conversationId;
	private String title;
	private String content;
	/**
	 * consultFee is an int here, so a fee with a fractional part cannot be held, unlike the double
	 * in TopicConcernsInfo.
	 */
	private int consultFee;
	private List<ConversationTime> conversationTimes;

	public long getConversationId() {
		return conversationId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getConsultFee() {
		return consultFee;
	}

	public List<ConversationTime> getConversationTimes() {
		return conversationTimes;
	}
}
