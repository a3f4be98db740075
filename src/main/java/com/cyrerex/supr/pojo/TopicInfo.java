package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * A topic or course in a list (home topics, filters, my public courses). It extends
 * RecomTopicInfo, whose shape it shares, so TopicInfoAdapterNew can show either list.
 */
public class TopicInfo extends RecomTopicInfo {

	private static final long serialVersionUID = 1L;

	private int modeId;
	private int specialId;
	private int honor;
	private String seniorHeader;
	private String recommendUrl;
	private long recommendDate;
	private long createDate;
	private List<ConversationTime> conversationTimes;

	public int getModeId() {
		return modeId;
	}

	public int getSpecialId() {
		return specialId;
	}

	public int getHonor() {
		return honor;
	}

	public String getSeniorHeader() {
		return seniorHeader;
	}

	public String getRecommendUrl() {
		return recommendUrl;
	}

	public long getRecommendDate() {
		return recommendDate;
	}

	public long getCreateDate() {
		return createDate;
	}

	public List<ConversationTime> getConversationTimes() {
		return conversationTimes;
	}
}
