/*
 * Requests the /specialTopic/getHomeRecommondPage data with a GET, sending only lastCreateDate and
 * lastSequence. The body is parsed as FirstReqGetData and passed to the subclass's onSuccess.
 * Failures reach onFailure as only the error number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.FirstReqGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class SpecReqHandler<T> extends AbstractReqHandler {	
	private final String URL = "/specialTopic/getHomeRecommondPage";

	public long getLastSequence() {
		return lastSequence;
	}

	public void setLastSequence(long lastSequence) {
		this.lastSequence = lastSequence;
	}

	/**
	 * Both values start at 0 and are sent as "0" until set. Nothing here updates them from a
	 * response, so the caller must set them before each call.
	 */
	private long lastCreateDate;
	private long lastSequence;
	public SpecReqHandler() {
		super.init();
	}
	
	public void setLastCreateDate(long lastCreateDate) {
		this.lastCreateDate = lastCreateDate;
	}
	
	@Override
	protected void success(String res) {
		// A null body aborts the request instead of calling onSuccess.
		if (res != null) {
			FirstReqGetData request = GsonTool.fromJson(res,
					FirstReqGetData.class);
			onSuccess((T) request);
		} else {
			abortRequest();
		}
	}
	
	protected abstract void onFailure(int errorNo);
	protected abstract void onSuccess(T res);
	
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure(errorNo);
	}
	
	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		// Unlike the other handlers here, this one adds no validcode and no user id.
		params.put("lastCreateDate", lastCreateDate+"");
		params.put("lastSequence", lastSequence+"");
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
