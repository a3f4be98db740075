/*
 * Sends one uncached GET to /languageTest/redistribution carrying lanTestId. The reply, parsed as
 * OralLanguagePayGetData, goes to onSuccess, or only the error number goes to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.OralLanguagePayGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class RepublishOralReqHandler<T> extends AbstractReqHandler {
	
	private static final String URL = "/languageTest/redistribution";
	
	/**
	 * If never set, it is sent as "0", the default of a long.
	 */
	private long lanTestId;

	public void setLanTestId(long lanTestId) {
		this.lanTestId = lanTestId;
	}

	public RepublishOralReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		// A null body aborts the request rather than calling onSuccess.
		if (res != null) {
			T response = GsonTool.fromJson(res, OralLanguagePayGetData.class);
			onSuccess(response);
		} else {
			abortRequest();
		}
	}

	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		final HttpParams params = new HttpParams();
		
		params.put("lanTestId", lanTestId + "");
		
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig.setUseCache(false);
		return httpConfig;
	}

	@Override
	protected String buildUrl() {
		return URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T response);

}
