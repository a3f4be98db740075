/*
 * Fetches either the school-choice roll list or the language-choice index by an uncached GET with
 * no parameters. The string given to the constructor picks which, and both replies are parsed as
 * FinishedSchoolOrLanguageGetData.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.FinishedSchoolOrLanguageGetData;
import com.cyrerex.supr.utils.GsonTool;

public abstract class FinishedLanguagePlanReqHandler<T> extends AbstractReqHandler {

	private static final String URL1 = "/schoolChoice/getRollList";
	private static final String URL2 = "/languageChoice/index";
	/**
	 * Fixed at construction, since no setter exists.
	 */
	private String type;

	 public FinishedLanguagePlanReqHandler( String type) {
		super.init();
		this.type = type;
	}

	@Override
	protected void success(String res) {
		if (res != null) {
			T response = (T) GsonTool.fromJson(res, FinishedSchoolOrLanguageGetData.class);
			onSuccess(response);
		} else {
			// A null reply calls abortRequest and neither callback.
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
		// "1" gives the roll list and "2" the language index. Any other value, null included,
		// gives an empty path.
		return "1".equals(type) ? URL1 : "2".equals(type) ? URL2 : "";
	}

	@Override
	protected REQ_TYPE buildReqType() {
		return REQ_TYPE.GET;
	}

	protected abstract void onSuccess(T res);

	protected abstract void onFailure(int errorno);

}
