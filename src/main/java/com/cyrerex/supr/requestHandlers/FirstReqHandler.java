/*
 * Fetches /special/getSpecial with a parameterless, uncached GET and passes the reply, parsed as
 * FirstReqGetData and cast to T, to onSuccess, or passes the error number to onFailure.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.FirstReqGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class FirstReqHandler<T> extends AbstractReqHandler {

	private final String URL = "/special/getSpecial";

	public FirstReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, FirstReqGetData.class);
			onSuccess(response);
		} else {
			// A null reply calls abortRequest, and neither onSuccess nor onFailure runs.
			abortRequest();
		}

	}

	@Override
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

	protected abstract void onSuccess(T res);

	protected abstract void onFailure(int errorno);

}
