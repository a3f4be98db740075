/*
 * Fetches the data that opens the language-score form for a given user through one GET call, and
 * passes the parsed PerfectMaterialLanguageGetData to onSuccess. The user id comes from the caller
 * through setUserId rather than from the cached session.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.PerfectMaterialLanguageGetData;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 完善语言成绩信息的初始化
 *
 */

public abstract class PerfectLanguageInitReqHandler<T> extends AbstractReqHandler {

	private static final String URL = "/languageChoice/forwordChoice";
	/**
	 * Sent as given; if setUserId is never called, the field is null when buildParams runs.
	 */
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public PerfectLanguageInitReqHandler() {
		super.init();
	}

	@Override
	protected void success(String responseString) {
		// A null response aborts the request, and neither callback runs.
		if (null == responseString)
			super.abortRequest();
		else {
			PerfectMaterialLanguageGetData cast = (PerfectMaterialLanguageGetData) GsonTool.fromJson(responseString, PerfectMaterialLanguageGetData.class);
			onSuccess((T) cast);

		}

	}

	@Override
	protected void failure(Throwable error, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// The only parameter; no other user state is added.
		params.put("userId", userId);

		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig config = new HttpConfig();
		config.setUseCache(false);
		return config;
	}

	@Override
	protected String buildUrl() {
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		// Caching is off, so each form load fetches fresh data.
		return REQ_TYPE.GET;
	}

	protected abstract void onSuccess(T data);

	protected abstract void onFailure(int errorNo);

}
