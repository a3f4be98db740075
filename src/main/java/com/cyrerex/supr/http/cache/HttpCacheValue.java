package com.cyrerex.supr.http.cache;

/**
 * One cached response, stored by HttpCache as JSON.
 */
public class HttpCacheValue {

	private String data;
	/** Absolute time in milliseconds after which the entry is stale. */
	private long expireTime;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
}
