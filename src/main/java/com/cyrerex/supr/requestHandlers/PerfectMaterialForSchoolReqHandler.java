/*
 * Fetches the initial data for the school-choice material form with a GET to a fixed path, sending
 * only the userId set by the caller. The reply is parsed as PerfectMaterialSchoolGetData and
 * handed to onSuccess; errors reach onFailure with their number.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.PerfectMaterialSchoolGetData;
import com.cyrerex.supr.utils.GsonTool;

/**
 * 初始化完善资料的获取接口
 */
public abstract class PerfectMaterialForSchoolReqHandler<T> extends AbstractReqHandler {
	private final static String	URL	= "/schoolChoice/initDatum";

    private String userId;
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public PerfectMaterialForSchoolReqHandler() {
		super.init();
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, PerfectMaterialSchoolGetData.class);
			onSuccess(response);
		}
		else {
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
        // Unlike the other handlers here, this uses the id given through setUserId, not
        // ReqHandlerHelper, and does not call abortRequest when it is null.
        params.put("userId", userId);
		return params;
	}

	@Override
	protected HttpConfig buildHttpConfig() {
		HttpConfig httpConfig = new HttpConfig();
		httpConfig
				.setUseCache(false);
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

	protected abstract void onFailure(int status);

	protected abstract void onSuccess(T responseInfo);
}
