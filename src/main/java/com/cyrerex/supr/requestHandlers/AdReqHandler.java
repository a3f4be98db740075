/*
 * Fetches the advertisement list with an uncached GET that carries no parameters. The reply is
 * parsed into AdReqGetData and passed to onSuccess, while failures reach onFailure with only their
 * error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.AdReqGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class AdReqHandler<T> extends AbstractReqHandler {
	
	private static final String URL = "/advertisement/list";
	public AdReqHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		if (res != null) {
			// The cast to T is unchecked, so T must be AdReqGetData or a supertype; a mismatch
			// shows up only where the caller uses the value.
			T	response = (T) GsonTool
					.fromJson(res,
							AdReqGetData.class);
			onSuccess(response);
		} else {
				abortRequest();
		}
	};

	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}

	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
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

}
