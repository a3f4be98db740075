package com.cyrerex.supr.http;

import java.io.File;

/**
 * Result of one request. Http calls every method on the main thread; all do nothing here, so a
 * caller overrides only what it needs.
 */
public class HttpCallBack {

	/** Before the request is sent. */
	public void onPreStart() {
	}

	/** Body of a GET or POST answered with a 2xx status. */
	public void onSuccess(String t) {
	}

	/** The file of a finished download. */
	public void onSuccess(File t) {
	}

	/**
	 * errorNo is the HTTP status of a non-2xx answer, or -1 when the request failed without one
	 * (no connection, read error, a download stopped by the user: strMsg "userStop").
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}

	/** Download progress: count is the full size in bytes, current the bytes on disk so far. */
	public void onLoading(long count, long current) {
	}

	/** After onSuccess or onFailure of a GET or POST. */
	public void onFinish() {
	}
}
