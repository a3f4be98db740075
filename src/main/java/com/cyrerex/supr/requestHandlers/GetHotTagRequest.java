/*
 * Requests the hot tag list with a GET to /hotTag/list, sending no parameters and with caching
 * turned off, and passes the parsed HotTagList to onSuccess. Errors reach onFailure with only the
 * error number; the throwable and message are not passed on.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.HotTagList;
import com.cyrerex.supr.utils.GsonTool;

public abstract class GetHotTagRequest<T> extends AbstractReqHandler {

	private static final String HOT_TAG_URL = "/hotTag/list";

	public GetHotTagRequest() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			// The cast to T is unchecked, so T must be HotTagList or a supertype. Otherwise a
			// ClassCastException appears only where the subclass uses the value.
			T response = (T) GsonTool.fromJson(res, HotTagList.class);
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
		return HOT_TAG_URL;
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	protected abstract void onSuccess(T response);

	protected abstract void onFailure(int errorNo);
}
