/*
 * Sends one uncached GET to /signin/signin carrying the user id and a sign-in id. The reply,
 * parsed as BaseModel, goes to onSuccess, or the error number goes to onFailure; a missing user id
 * aborts the request.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.utils.GsonTool;

public abstract class ReferSignLotteryReqHandler<T> extends AbstractReqHandler {
	
	private static final String URL = "/signin/signin";
	
	private long id;

	public void setId(long id) {
		this.id = id;
	}

	public ReferSignLotteryReqHandler() {
		super.init();
	}
	
	@Override
	protected void success(String res) {
		// A null body aborts instead of reaching onSuccess.
		if (res != null) {
			T response = GsonTool.fromJson(res, BaseModel.class);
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

		// The id is read once to test for null and again to fill the parameter; with no id, no
		// parameters are added.
		String userId = ReqHandlerHelper.getUserId();
		if (userId != null) {
			params.put("userId", ReqHandlerHelper.getUserId() + "");
			// An unset id is sent as "0", the default of a long.
			params.put("signinId", id + "");
		} else {
			abortRequest();
		}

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
