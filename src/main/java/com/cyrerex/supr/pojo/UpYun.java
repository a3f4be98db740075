/*
 * Read-only holder of bucket, secretKey, path, an expiration long, notify_url, and the applyId and
 * conversationId longs, each 0 or null until filled.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /senior/setHeader, GET /user/setStuHeader, POST /conversation/add, POST /conversation/update, POST /upapply/editUpdateApply, POST /upapply/updateApply.
 */
public class UpYun extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String bucket;
	private String secretKey;
	private String path;
	private long expiration;
	/**
	 * notify_url keeps its underscore in both the field and the getter name, so mapping by name
	 * must match it exactly.
	 */
	private String notify_url;
	private long applyId;
	private long conversationId;

	public String getBucket() {
		return bucket;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getPath() {
		return path;
	}

	public long getExpiration() {
		return expiration;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public long getApplyId() {
		return applyId;
	}

	public long getConversationId() {
		return conversationId;
	}
}
