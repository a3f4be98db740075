/*
 * Read-only topic entry with an id, name, url, sequence, a long creation date and a childs list of
 * SubclassInfo. Together they form a two-level tree of topics and their children.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.List;

public class SpecInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long topicId;
	private String topicName;
	private String url;
	private long sequence;
	private long createDate;
	private List<SubclassInfo> childs;

	public long getTopicId() {
		return topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getUrl() {
		return url;
	}

	public long getSequence() {
		return sequence;
	}

	public long getCreateDate() {
		return createDate;
	}

	public List<SubclassInfo> getChilds() {
		return childs;
	}
}
