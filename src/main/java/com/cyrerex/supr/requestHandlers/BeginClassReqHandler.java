/*
 * Fetches the begin-class list with an uncached GET whose only parameter is lastBeginId, without
 * checking for a logged-in user. The reply is parsed as BeginClassGetData and passed to onSuccess,
 * while failures reach onFailure with only their error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BeginClassGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class BeginClassReqHandler<T> extends AbstractReqHandler {

	private static final String URL = "/classes/begin/list";
	private long lastBeginId;

	public void setLastBeginId(long lastBeginId) {
		this.lastBeginId = lastBeginId;
	}

	public BeginClassReqHandler() {
		super.init();
	}

	protected abstract void onFailure(int errorNo);

	protected abstract void onSuccess(T message);

	@SuppressWarnings("unchecked")
	protected void success(String res) {
		if (res != null) {
			// Unchecked cast: T must be BeginClassGetData or a supertype.
			T response = (T) GsonTool
					.fromJson(res,
							BeginClassGetData.class);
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
		// Sent as text: an unset id goes out as "0", and 42 goes out as "42".
		params.put("lastBeginId", lastBeginId+"");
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
