/*
 * Holds a major's info text together with its id, a creation value stored as a long and a share
 * link string. Each field has a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

public class MajorDetail extends BaseModel {
	private static final long serialVersionUID = 1L;
	private String majorInfo;
	private long majorId;
	
	/**
	 * A raw long; no date conversion happens in this class.
	 */
	private long createDateTime;
	private String shareLink;
	
	public long getMajorId() {
		return majorId;
	}
	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public String getMajorInfo() {
		return majorInfo;
	}
	public void setMajorInfo(String majorInfo) {
		this.majorInfo = majorInfo;
	}
	
	
	public long getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(long createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getShareLink() {
		return shareLink;
	}
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
