/*
 * Posts the logged-in senior's id and one language test id, as JSON in reqJson, to
 * /languageCorrect/myWantCorrect, and parses the reply as SpokenDetailBean for onSuccess.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.pojo.GetCorrectRightJson;
import com.cyrerex.supr.pojo.SpokenDetailBean;
import com.cyrerex.supr.utils.GsonTool;

public abstract class GetCorrectRightReqHandler<T> extends AbstractReqHandler {

	private static final String URL = "/languageCorrect/myWantCorrect";
	
	/**
	 * Sent as 0 if setLanguageTestId was never called.
	 */
	private long languageTestId;
	
	public GetCorrectRightReqHandler() {
		super.init();
	}

	public void setLanguageTestId(long languageTestId ) {
		this.languageTestId = languageTestId;
	}
	
	@Override
	protected void success(String res) {
		if ( res != null ) {
			T response = (T) GsonTool.fromJson(res, SpokenDetailBean.class);
			onSuccess( response );
		} else {
			// A null reply calls abortRequest, and neither callback runs.
			abortRequest();
		}
		
	}
	@Override
	protected void failure(Throwable t, int errorNo, String strMsg) {
		onFailure( errorNo );
	}
	
	@Override
	protected HttpParams buildParams() {
		HttpParams params = new HttpParams();
		
		String seniorId = ReqHandlerHelper.getSeniorId();
		// A null or empty senior id aborts without building the JSON body.
		if (seniorId != null && !"".equals( seniorId )) {
			GetCorrectRightJson json = new GetCorrectRightJson();
			try {
				json.setSeniorId(Long.parseLong(seniorId));
				json.setLanguageTestId( languageTestId );
				params.put("reqJson", GsonTool.toJson(json));
			} catch ( NumberFormatException e) {
				e.printStackTrace();
				abortRequest();
			}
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
		return REQ_TYPE.POST;
	}
	
	protected abstract void onSuccess(T res);
	protected abstract void onFailure(int errorno);
	
}
