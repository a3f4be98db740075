/*
 * Holds the answer to the version request: a version name and number, a link, a note and an isMust
 * flag, all read through getters.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /sys/version.
 */
public class VersionInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String version;
	private long versionNo;
	private String url;
	private String memo;
	/**
	 * Kept as an int rather than a boolean, and getIsMust returns it unchanged.
	 */
	private int isMust;

	public String getVersion() {
		return version;
	}

	public long getVersionNo() {
		return versionNo;
	}

	public String getUrl() {
		return url;
	}

	public String getMemo() {
		return memo;
	}

	public int getIsMust() {
		return isMust;
	}
}
